/*
 * Builds LocationRepository instances for dependency injection by taking one value from each of
 * four providers and passing them to the constructor in order. create wires a factory from the
 * providers, get resolves them and constructs, and newInstance constructs directly from ready
 * values.
 */
package net.torlalin.workometer_blue.repositories;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.torlalin.workometer_blue.AppExecutor;
import net.torlalin.workometer_blue.api.OBService;
import net.torlalin.workometer_blue.data.dao.LocationDao;
import net.torlalin.workometer_blue.data.prefs.PreferenceStorage;

public final class LocationRepository_Factory implements Factory<LocationRepository> {
  private final Provider<PreferenceStorage> preferenceStorageProvider;

  private final Provider<OBService> serviceProvider;

  private final Provider<LocationDao> locationDaoProvider;

  private final Provider<AppExecutor> executorProvider;

  public LocationRepository_Factory(Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<OBService> serviceProvider, Provider<LocationDao> locationDaoProvider,
      Provider<AppExecutor> executorProvider) {
    this.preferenceStorageProvider = preferenceStorageProvider;
    this.serviceProvider = serviceProvider;
    this.locationDaoProvider = locationDaoProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public LocationRepository get() {
    // Every call resolves the providers again and builds a new repository. A single shared
    // instance, as @Singleton asks for, has to come from whatever holds this factory, not from
    // this method.
    return newInstance(preferenceStorageProvider.get(), serviceProvider.get(), locationDaoProvider.get(), executorProvider.get());
  }

  public static LocationRepository_Factory create(
      Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<OBService> serviceProvider, Provider<LocationDao> locationDaoProvider,
      Provider<AppExecutor> executorProvider) {
    return new LocationRepository_Factory(preferenceStorageProvider, serviceProvider, locationDaoProvider, executorProvider);
  }

  public static LocationRepository newInstance(PreferenceStorage preferenceStorage,
      OBService service, LocationDao locationDao, AppExecutor executor) {
    // The arguments are passed in the exact order the LocationRepository constructor declares
    // them.
    return new LocationRepository(preferenceStorage, service, locationDao, executor);
  }
}
