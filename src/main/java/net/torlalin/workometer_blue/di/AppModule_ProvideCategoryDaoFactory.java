/*
 * Supplies CategoryDao by asking the database provider for an OBDataBase and passing it to
 * AppModule.provideCategoryDao. The get() path and the static create and provideCategoryDao
 * helpers share this logic, and the factory keeps no result of its own.
 */
package net.torlalin.workometer_blue.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.torlalin.workometer_blue.data.OBDataBase;
import net.torlalin.workometer_blue.data.dao.CategoryDao;

public final class AppModule_ProvideCategoryDaoFactory implements Factory<CategoryDao> {
  private final AppModule module;

  private final Provider<OBDataBase> dataBaseProvider;

  public AppModule_ProvideCategoryDaoFactory(AppModule module,
      Provider<OBDataBase> dataBaseProvider) {
    this.module = module;
    this.dataBaseProvider = dataBaseProvider;
  }

  @Override
  public CategoryDao get() {
    // Each call fetches the database from its provider, so any reuse depends on how that provider
    // is scoped.
    return provideCategoryDao(module, dataBaseProvider.get());
  }

  public static AppModule_ProvideCategoryDaoFactory create(AppModule module,
      Provider<OBDataBase> dataBaseProvider) {
    return new AppModule_ProvideCategoryDaoFactory(module, dataBaseProvider);
  }

  public static CategoryDao provideCategoryDao(AppModule instance, OBDataBase dataBase) {
    // A null return from the module method throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideCategoryDao(dataBase));
  }
}
