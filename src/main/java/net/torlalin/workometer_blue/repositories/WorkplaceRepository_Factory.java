/*
 * Builds WorkplaceRepository objects for Dagger from eight dependency providers: a preference
 * store, the OBService API, four DAOs, an AppExecutor and the OBDataBase. The providers are stored
 * when the factory is created and are only asked for their values when get() runs, so building the
 * factory creates no dependencies. create() is the static way to build the factory from providers.
 * newInstance() skips providers and constructs a repository directly from instances that are
 * already resolved.
 */
package net.torlalin.workometer_blue.repositories;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.torlalin.workometer_blue.AppExecutor;
import net.torlalin.workometer_blue.api.OBService;
import net.torlalin.workometer_blue.data.OBDataBase;
import net.torlalin.workometer_blue.data.dao.CategoryDao;
import net.torlalin.workometer_blue.data.dao.LocationDao;
import net.torlalin.workometer_blue.data.dao.WorkplaceDao;
import net.torlalin.workometer_blue.data.dao.WorkspaceDao;
import net.torlalin.workometer_blue.data.prefs.PreferenceStorage;

public final class WorkplaceRepository_Factory implements Factory<WorkplaceRepository> {
  /**
   * Each provider field is held unresolved; it is read only inside get(), once per call.
   */
  private final Provider<PreferenceStorage> preferenceStorageProvider;

  private final Provider<OBService> serviceProvider;

  private final Provider<WorkplaceDao> workplaceDaoProvider;

  private final Provider<CategoryDao> categoryDaoProvider;

  private final Provider<WorkspaceDao> workspaceDaoProvider;

  private final Provider<LocationDao> locationDaoProvider;

  private final Provider<AppExecutor> executorProvider;

  private final Provider<OBDataBase> obDataBaseProvider;

  /**
   * Only stores the eight providers and calls none of them, so nothing is constructed or looked up
   * at this point.
   */
  public WorkplaceRepository_Factory(Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<OBService> serviceProvider, Provider<WorkplaceDao> workplaceDaoProvider,
      Provider<CategoryDao> categoryDaoProvider, Provider<WorkspaceDao> workspaceDaoProvider,
      Provider<LocationDao> locationDaoProvider, Provider<AppExecutor> executorProvider,
      Provider<OBDataBase> obDataBaseProvider) {
    this.preferenceStorageProvider = preferenceStorageProvider;
    this.serviceProvider = serviceProvider;
    this.workplaceDaoProvider = workplaceDaoProvider;
    this.categoryDaoProvider = categoryDaoProvider;
    this.workspaceDaoProvider = workspaceDaoProvider;
    this.locationDaoProvider = locationDaoProvider;
    this.executorProvider = executorProvider;
    this.obDataBaseProvider = obDataBaseProvider;
  }

  @Override
  public WorkplaceRepository get() {
    // Every call asks all eight providers again and returns a new WorkplaceRepository, so two
    // calls give two distinct repositories. Whether they share a DAO or service depends on what
    // each provider returns. The arguments are passed positionally, so this order must match the
    // repository constructor's parameter order.
    return new WorkplaceRepository(
        preferenceStorageProvider.get(),
        serviceProvider.get(),
        workplaceDaoProvider.get(),
        categoryDaoProvider.get(),
        workspaceDaoProvider.get(),
        locationDaoProvider.get(),
        executorProvider.get(),
        obDataBaseProvider.get());
  }

  /**
   * Equivalent to calling the constructor; it takes the same eight providers in the same order.
   */
  public static WorkplaceRepository_Factory create(
      Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<OBService> serviceProvider, Provider<WorkplaceDao> workplaceDaoProvider,
      Provider<CategoryDao> categoryDaoProvider, Provider<WorkspaceDao> workspaceDaoProvider,
      Provider<LocationDao> locationDaoProvider, Provider<AppExecutor> executorProvider,
      Provider<OBDataBase> obDataBaseProvider) {
    return new WorkplaceRepository_Factory(
        preferenceStorageProvider,
        serviceProvider,
        workplaceDaoProvider,
        categoryDaoProvider,
        workspaceDaoProvider,
        locationDaoProvider,
        executorProvider,
        obDataBaseProvider);
  }

  /**
   * Builds a repository from concrete values with no provider lookup, using the same argument
   * order as get().
   */
  public static WorkplaceRepository newInstance(PreferenceStorage preferenceStorage,
      OBService service, WorkplaceDao workplaceDao, CategoryDao categoryDao,
      WorkspaceDao workspaceDao, LocationDao locationDao, AppExecutor executor,
      OBDataBase oBDataBase) {
    return new WorkplaceRepository(
        preferenceStorage,
        service,
        workplaceDao,
        categoryDao,
        workspaceDao,
        locationDao,
        executor,
        oBDataBase);
  }
}
