/*
 * Supplies WorkplaceDao by asking the database provider for an OBDataBase and passing it to
 * AppModule.provideWorkplaceDao. The get() path and the static create and provideWorkplaceDao
 * helpers share this logic, and the factory keeps no result of its own.
 */
package net.torlalin.workometer_blue.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.torlalin.workometer_blue.data.OBDataBase;
import net.torlalin.workometer_blue.data.dao.WorkplaceDao;

public final class AppModule_ProvideWorkplaceDaoFactory implements Factory<WorkplaceDao> {
  private final AppModule module;

  private final Provider<OBDataBase> dataBaseProvider;

  public AppModule_ProvideWorkplaceDaoFactory(AppModule module,
      Provider<OBDataBase> dataBaseProvider) {
    this.module = module;
    this.dataBaseProvider = dataBaseProvider;
  }

  @Override
  public WorkplaceDao get() {
    // Each call fetches the database from its provider, so any reuse depends on how that provider
    // is scoped.
    return provideWorkplaceDao(module, dataBaseProvider.get());
  }

  public static AppModule_ProvideWorkplaceDaoFactory create(AppModule module,
      Provider<OBDataBase> dataBaseProvider) {
    return new AppModule_ProvideWorkplaceDaoFactory(module, dataBaseProvider);
  }

  public static WorkplaceDao provideWorkplaceDao(AppModule instance, OBDataBase dataBase) {
    // A null return from the module method throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideWorkplaceDao(dataBase));
  }
}
