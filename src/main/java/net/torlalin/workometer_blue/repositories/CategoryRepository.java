/*
 * Serves category data as observable resources that combine the local category table with the
 * remote category endpoint. Each public method reads the API token when it is called and builds an
 * anonymous NetworkBoundResource. Its callbacks load rows from CategoryDao, decide whether to
 * refetch, call OBService and write the response back with insertOrUpdate. The 30-day rate limiter
 * is a field, so its per-key state is shared by every resource this repository instance creates.
 */
package net.torlalin.workometer_blue.repositories;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.torlalin.workometer_blue.AppExecutor;
import net.torlalin.workometer_blue.api.OBService;
import net.torlalin.workometer_blue.data.NetworkBoundResource;
import net.torlalin.workometer_blue.data.Resource;
import net.torlalin.workometer_blue.data.dao.CategoryDao;
import net.torlalin.workometer_blue.data.entity.CategoryR;
import net.torlalin.workometer_blue.data.prefs.PreferenceStorage;
import net.torlalin.workometer_blue.data.remote.ApiResponse;
import net.torlalin.workometer_blue.data.remote.CategoryResponse;
import net.torlalin.workometer_blue.util.RateLimiter;

@Singleton
public class CategoryRepository {
    private final PreferenceStorage preferenceStorage;
    private final OBService service;
    private final CategoryDao categoryDao;
    private final AppExecutor executor;

    /**
     * Keys look like "OBCategory3". Only getCategoryByWorkplace consults the limiter;
     * getCategories never does.
     */
    private RateLimiter<String> rateLimiter = new RateLimiter<>(30, TimeUnit.DAYS);

    @Inject
    public CategoryRepository(PreferenceStorage preferenceStorage, OBService service, CategoryDao categoryDao,
                              AppExecutor executor) {
        this.preferenceStorage = preferenceStorage;
        this.service = service;
        this.categoryDao = categoryDao;
        this.executor = executor;
    }

    private static final String LOG_TAG = "CategoryRepository";

    /**
     * The id only selects the cached row. The network call ignores it and downloads the whole
     * category list, so a fetch refreshes every category and the matching row is then read back
     * from the DAO.
     */
    public LiveData<Resource<CategoryR>> getCategoryByWorkplace(int id) {
        // Read once here and captured by the anonymous class, so a token that changes later is not
        // used by this resource.
        final String apiToken = preferenceStorage.getApiToken();
        return new NetworkBoundResource<CategoryR, CategoryResponse<List<CategoryR>>>(executor) {
            @Override
            protected void saveCallResult(@NonNull CategoryResponse<List<CategoryR>> item) {
                categoryDao.insertOrUpdate(item.getCategories());
            }

            @NonNull
            @Override
            protected LiveData<CategoryR> loadFromDb() {
                return categoryDao.getCategoryByWorkplace(id);
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<CategoryResponse<List<CategoryR>>>> createCall() {
                return service.getCategories(apiToken);
            }

            @Override
            protected boolean shouldFetch(@Nullable CategoryR data) {
                // Fetches when nothing is cached. Otherwise the limiter key uses the loaded
                // category's own id, not the workplace id; category 3 gives "OBCategory3".
                return data == null || rateLimiter.shouldFetch("OBCategory" + data.getId());
            }
        }.asLiveData();
    }


    public LiveData<Resource<List<CategoryR>>> getCategories() {
        final String apiToken = preferenceStorage.getApiToken();

        return new NetworkBoundResource<List<CategoryR>, CategoryResponse<List<CategoryR>>>(executor) {

            @Override
            protected void saveCallResult(@NonNull CategoryResponse<List<CategoryR>> item) {
                categoryDao.insertOrUpdate(item.getCategories());
            }

            @NonNull
            @Override
            protected LiveData<List<CategoryR>> loadFromDb() {
                return categoryDao.getCategories();
            }

            @Override
            protected LiveData<ApiResponse<CategoryResponse<List<CategoryR>>>> createCall() {
                return service.getCategories(apiToken);
            }

            @Override
            protected boolean shouldFetch(@Nullable List<CategoryR> data) {
                // There is no time limit here: once at least one category is cached, this path
                // never refetches.
                return data == null || data.isEmpty();
            }
        }.asLiveData();
    }

}
