/*
 * Supplies application-wide objects: preference storage, one Room database and the DAOs taken from
 * it, a Retrofit client and the OBService built from it, plus an executor, Gson and an IO
 * coroutine scope. Gson feeds Retrofit's converter and Retrofit feeds OBService. Singleton
 * bindings are created once per AppComponent, while unscoped ones such as Retrofit, the executor
 * and the scope are built anew for each injection.
 */
package net.torlalin.workometer_blue.di;

import androidx.room.Room;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.api.OBService;
import net.torlalin.workometer_blue.data.OBDataBase;
import net.torlalin.workometer_blue.data.dao.CategoryDao;
import net.torlalin.workometer_blue.data.dao.LocationDao;
import net.torlalin.workometer_blue.data.dao.WorkplaceDao;
import net.torlalin.workometer_blue.data.dao.WorkspaceDao;
import net.torlalin.workometer_blue.data.prefs.PreferenceStorage;
import net.torlalin.workometer_blue.data.prefs.SharedPreferenceStorage;
import net.torlalin.workometer_blue.util.LiveDataCallAdapterFactory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Module(
    includes = {
        ViewModelModule.class,
        ServiceModule.class,
    }
)
public class AppModule {

  @Singleton
  @Provides
  PreferenceStorage providesPreferenceStorage(AppContext _app) {
    return new SharedPreferenceStorage(_app);
  }

  @Singleton
  @Provides
  OBDataBase provideDatabase(AppContext app) {
    // A schema version change without a matching migration wipes and recreates the database
    // instead of failing, so stored data is lost on such upgrades.
    return Room.databaseBuilder(app, OBDataBase.class, "OBDatabase.db")
        .fallbackToDestructiveMigration()
        .build();
  }

// Each DAO comes from the single database instance, so all DAOs work on the same database.
@Singleton
  @Provides
  WorkplaceDao provideWorkplaceDao(OBDataBase dataBase) {
    return dataBase.workplaceDao();
  }

  @Singleton
  @Provides
  CategoryDao provideCategoryDao(OBDataBase dataBase) {
    return dataBase.categoryDao();
  }

  @Singleton
  @Provides
  WorkspaceDao provideWorkspaceDao(OBDataBase dataBase) {
    return dataBase.workspaceDao();
  }
@Singleton
  @Provides
  LocationDao provideLocationDao(OBDataBase dataBase) {
    return dataBase.locationDao();
  }

  // Unscoped: every injection point gets its own single-thread executor, so tasks are ordered only
  // among users of the same instance.
  @Provides
  Executor provideExecutor() {
    return Executors.newSingleThreadExecutor();
  }

  @Provides
  Gson provideGson() {
    return new GsonBuilder().create();
  }

  // OBService is Singleton and keeps the base URL read here, while the stored URI changes with
  // the SURFconext login; so each request is moved onto the base URL stored at the time it is
  // sent. Retrofit rejects a base URL whose path does not end in '/'.
  @Provides
  Retrofit provideRetrofit(Gson gson) {
    // HttpUrl.get throws IllegalArgumentException if the stored URI is not a valid http or https
    // URL, which makes building the Retrofit client fail.
    final String baseUrl = HttpUrl.get(AppContext.instance().getPreferences().getWebServerUri()).toString();
    OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
      String url = chain.request().url().toString();
      String currentBaseUrl = HttpUrl.get(AppContext.instance().getPreferences().getWebServerUri()).toString();
      // Example: if the base read at build time had host A and path /api/ and the stored one now
      // has host B and path /v2/, a request for A's /api/visits goes to B's /v2/visits; URLs not
      // under the old base pass through unchanged.
      if (url.startsWith(baseUrl)) {
        url = currentBaseUrl + url.substring(baseUrl.length());
      }
      return chain.proceed(chain.request().newBuilder().url(url).build());
    }).build();
    return new Retrofit.Builder()
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .baseUrl(baseUrl)
        .addCallAdapterFactory(new LiveDataCallAdapterFactory())
        .build();
  }

  @Singleton
  @Provides
  OBService provideService(Retrofit restAdapter) {
    return restAdapter.create(OBService.class);
  }

  // The context holds only the IO dispatcher and no Job, so the scope has nothing of its own to
  // cancel; each injection gets a new scope object.
  @Provides
  CoroutineScope provideCoroutineScopeIO() {
    return new CoroutineScope() {
      @Override
      public CoroutineContext getCoroutineContext() {
        return Dispatchers.getIO();
      }
    };
  }

}
