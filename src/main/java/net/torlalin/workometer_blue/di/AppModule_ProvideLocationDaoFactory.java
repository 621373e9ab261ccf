/*
 * Supplies LocationDao by asking the database provider for an OBDataBase and passing it to
 * AppModule.provideLocationDao. The get() path and the static create and provideLocationDao
 * helpers share this logic, and the factory keeps no result of its own.
 */
package net.torlalin.workometer_blue.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.torlalin.workometer_blue.data.OBDataBase;
import net.torlalin.workometer_blue.data.dao.LocationDao;

public final class AppModule_ProvideLocationDaoFactory implements Factory<LocationDao> {
  private final AppModule module;

  private final Provider<OBDataBase> dataBaseProvider;

  public AppModule_ProvideLocationDaoFactory(AppModule module,
      Provider<OBDataBase> dataBaseProvider) {
    this.module = module;
    this.dataBaseProvider = dataBaseProvider;
  }

  @Override
  public LocationDao get() {
    // Each call fetches the database from its provider, so any reuse depends on how that provider
    // is scoped.
    return provideLocationDao(module, dataBaseProvider.get());
  }

  public static AppModule_ProvideLocationDaoFactory create(AppModule module,
      Provider<OBDataBase> dataBaseProvider) {
    return new AppModule_ProvideLocationDaoFactory(module, dataBaseProvider);
  }

  public static LocationDao provideLocationDao(AppModule instance, OBDataBase dataBase) {
    // A null return from the module method throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideLocationDao(dataBase));
  }
}
