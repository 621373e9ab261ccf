/*
 * Dagger factory for VisitRepository, which takes four dependencies: the visit remote data source,
 * the preference storage, an OBService and the AppExecutor. Each is held as a provider and
 * resolved only when get() runs, so every get() call asks all four providers again and builds a
 * new repository through newInstance. create() wraps the providers without resolving any of them,
 * and newInstance is the one place the constructor is called.
 */
package net.torlalin.workometer_blue.repositories.visit;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.torlalin.workometer_blue.AppExecutor;
import net.torlalin.workometer_blue.api.OBService;
import net.torlalin.workometer_blue.data.prefs.PreferenceStorage;

public final class VisitRepository_Factory implements Factory<VisitRepository> {
  private final Provider<VisitRemoteDataSource> remoteDataSourceProvider;

  private final Provider<PreferenceStorage> preferenceStorageProvider;

  private final Provider<OBService> serviceProvider;

  private final Provider<AppExecutor> executorProvider;

  public VisitRepository_Factory(Provider<VisitRemoteDataSource> remoteDataSourceProvider,
      Provider<PreferenceStorage> preferenceStorageProvider, Provider<OBService> serviceProvider,
      Provider<AppExecutor> executorProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.preferenceStorageProvider = preferenceStorageProvider;
    this.serviceProvider = serviceProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public VisitRepository get() {
    // Providers are read in the constructor's parameter order. The repository receives an
    // OBService directly as well as the remote data source.
    return newInstance(remoteDataSourceProvider.get(), preferenceStorageProvider.get(), serviceProvider.get(), executorProvider.get());
  }

  public static VisitRepository_Factory create(
      Provider<VisitRemoteDataSource> remoteDataSourceProvider,
      Provider<PreferenceStorage> preferenceStorageProvider, Provider<OBService> serviceProvider,
      Provider<AppExecutor> executorProvider) {
    return new VisitRepository_Factory(remoteDataSourceProvider, preferenceStorageProvider, serviceProvider, executorProvider);
  }

  /**
   * Static, so a caller that already holds resolved instances can build the repository without
   * creating a factory.
   */
  public static VisitRepository newInstance(VisitRemoteDataSource remoteDataSource,
      PreferenceStorage preferenceStorage, OBService service, AppExecutor executor) {
    return new VisitRepository(remoteDataSource, preferenceStorage, service, executor);
  }
}
