package net.torlalin.workometer_blue.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import net.torlalin.workometer_blue.AppExecutor;
import net.torlalin.workometer_blue.data.remote.ApiResponse;

/**
 * A value cached in Room and refreshed from the network. The database answers first; when
 * shouldFetch asks for it, the network result is saved on the disk thread and the value is read
 * again from the database, so the database stays the single source. While fetching, and after a
 * failed fetch, the cached value is emitted with LOADING or ERROR. Build it on the main thread.
 */
public abstract class NetworkBoundResource<ResultType, RequestType> {

    private final AppExecutor appExecutor;

    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    public NetworkBoundResource(AppExecutor appExecutor) {
        this.appExecutor = appExecutor;
        result.setValue(Resource.loading(null));
        LiveData<ResultType> dbSource = loadFromDb();
        result.addSource(dbSource, data -> {
            result.removeSource(dbSource);
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource);
            } else {
                result.addSource(dbSource, newData -> result.setValue(Resource.success(newData)));
            }
        });
    }

    private void fetchFromNetwork(LiveData<ResultType> dbSource) {
        LiveData<ApiResponse<RequestType>> apiResponse = createCall();
        result.addSource(dbSource, newData -> result.setValue(Resource.loading(newData)));
        result.addSource(apiResponse, response -> {
            result.removeSource(apiResponse);
            result.removeSource(dbSource);
            if (response.isSuccessful()) {
                appExecutor.diskIO().execute(() -> {
                    saveCallResult(response.body);
                    appExecutor.mainThread().execute(() ->
                            // A new query, so the value read is the one just saved.
                            result.addSource(loadFromDb(), newData -> result.setValue(Resource.success(newData))));
                });
            } else {
                result.addSource(dbSource, newData -> result.setValue(Resource.error(response.errorMessage, newData)));
            }
        });
    }

    public LiveData<Resource<ResultType>> asLiveData() {
        return result;
    }

    public MutableLiveData<Resource<ResultType>> asMutableLiveData() {
        return result;
    }

    /**
     * Runs on the disk thread.
     */
    protected abstract void saveCallResult(RequestType item);

    /**
     * Called with the first value the database gives; true fetches from the network.
     */
    protected abstract boolean shouldFetch(ResultType data);

    protected abstract LiveData<ResultType> loadFromDb();

    protected abstract LiveData<ApiResponse<RequestType>> createCall();
}
