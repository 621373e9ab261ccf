/*
 * Builds CategoryRepository instances for dependency injection by taking one value from each of
 * four providers and passing them to the constructor in order. create wires a factory from the
 * providers, get resolves them and constructs, and newInstance constructs directly from ready
 * values.
 */
package net.torlalin.workometer_blue.repositories;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.torlalin.workometer_blue.AppExecutor;
import net.torlalin.workometer_blue.api.OBService;
import net.torlalin.workometer_blue.data.dao.CategoryDao;
import net.torlalin.workometer_blue.data.prefs.PreferenceStorage;

public final class CategoryRepository_Factory implements Factory<CategoryRepository> {
  private final Provider<PreferenceStorage> preferenceStorageProvider;

  private final Provider<OBService> serviceProvider;

  private final Provider<CategoryDao> categoryDaoProvider;

  private final Provider<AppExecutor> executorProvider;

  public CategoryRepository_Factory(Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<OBService> serviceProvider, Provider<CategoryDao> categoryDaoProvider,
      Provider<AppExecutor> executorProvider) {
    this.preferenceStorageProvider = preferenceStorageProvider;
    this.serviceProvider = serviceProvider;
    this.categoryDaoProvider = categoryDaoProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public CategoryRepository get() {
    // Every call resolves the providers again and builds a new repository. A single shared
    // instance, as @Singleton asks for, has to come from whatever holds this factory, not from
    // this method.
    return newInstance(preferenceStorageProvider.get(), serviceProvider.get(), categoryDaoProvider.get(), executorProvider.get());
  }

  public static CategoryRepository_Factory create(
      Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<OBService> serviceProvider, Provider<CategoryDao> categoryDaoProvider,
      Provider<AppExecutor> executorProvider) {
    return new CategoryRepository_Factory(preferenceStorageProvider, serviceProvider, categoryDaoProvider, executorProvider);
  }

  public static CategoryRepository newInstance(PreferenceStorage preferenceStorage,
      OBService service, CategoryDao categoryDao, AppExecutor executor) {
    // The arguments are passed in the exact order the CategoryRepository constructor declares
    // them.
    return new CategoryRepository(preferenceStorage, service, categoryDao, executor);
  }
}
