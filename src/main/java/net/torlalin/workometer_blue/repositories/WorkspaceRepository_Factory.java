/*
 * Builds WorkspaceRepository objects for Dagger from four providers: the preference store, the
 * OBService API, the WorkspaceDao and the AppExecutor. Providers are stored at construction and
 * resolved on every get() call. create() wraps the constructor, and newInstance() builds from
 * ready instances.
 */
package net.torlalin.workometer_blue.repositories;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.torlalin.workometer_blue.AppExecutor;
import net.torlalin.workometer_blue.api.OBService;
import net.torlalin.workometer_blue.data.dao.WorkspaceDao;
import net.torlalin.workometer_blue.data.prefs.PreferenceStorage;

public final class WorkspaceRepository_Factory implements Factory<WorkspaceRepository> {
  private final Provider<PreferenceStorage> preferenceStorageProvider;

  private final Provider<OBService> serviceProvider;

  private final Provider<WorkspaceDao> workspaceDaoProvider;

  private final Provider<AppExecutor> executorProvider;

  /**
   * Stores the providers and does not call any of them.
   */
  public WorkspaceRepository_Factory(Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<OBService> serviceProvider, Provider<WorkspaceDao> workspaceDaoProvider,
      Provider<AppExecutor> executorProvider) {
    this.preferenceStorageProvider = preferenceStorageProvider;
    this.serviceProvider = serviceProvider;
    this.workspaceDaoProvider = workspaceDaoProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public WorkspaceRepository get() {
    // Each call asks all four providers again and returns a new repository. The arguments are
    // positional, so they must stay in the order preferenceStorage, service, workspaceDao,
    // executor.
    return new WorkspaceRepository(
        preferenceStorageProvider.get(),
        serviceProvider.get(),
        workspaceDaoProvider.get(),
        executorProvider.get());
  }

  public static WorkspaceRepository_Factory create(
      Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<OBService> serviceProvider, Provider<WorkspaceDao> workspaceDaoProvider,
      Provider<AppExecutor> executorProvider) {
    return new WorkspaceRepository_Factory(preferenceStorageProvider, serviceProvider,
        workspaceDaoProvider, executorProvider);
  }

  /**
   * Skips the providers and passes the given instances straight to the constructor, in the same
   * order as get().
   */
  public static WorkspaceRepository newInstance(PreferenceStorage preferenceStorage,
      OBService service, WorkspaceDao workspaceDao, AppExecutor executor) {
    return new WorkspaceRepository(preferenceStorage, service, workspaceDao, executor);
  }
}
