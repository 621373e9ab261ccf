/*
 * Builds WorkplaceSessionRepository objects for Dagger from three providers: the preference store,
 * the OBService API and the AppExecutor. The providers are stored at construction and resolved
 * only when get() runs. newInstance() builds a repository from ready instances without using
 * providers.
 */
package net.torlalin.workometer_blue.repositories;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.torlalin.workometer_blue.AppExecutor;
import net.torlalin.workometer_blue.api.OBService;
import net.torlalin.workometer_blue.data.prefs.PreferenceStorage;

public final class WorkplaceSessionRepository_Factory implements Factory<WorkplaceSessionRepository> {
  private final Provider<PreferenceStorage> preferenceStorageProvider;

  private final Provider<OBService> serviceProvider;

  private final Provider<AppExecutor> executorProvider;

  /**
   * Only keeps the providers and calls none of them.
   */
  public WorkplaceSessionRepository_Factory(
      Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<OBService> serviceProvider,
      Provider<AppExecutor> executorProvider) {
    this.preferenceStorageProvider = preferenceStorageProvider;
    this.serviceProvider = serviceProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public WorkplaceSessionRepository get() {
    // Each call resolves all three providers again and returns a new repository. The arguments are
    // positional and must stay in the order preferenceStorage, service, executor.
    return new WorkplaceSessionRepository(
        preferenceStorageProvider.get(), serviceProvider.get(), executorProvider.get());
  }

  public static WorkplaceSessionRepository_Factory create(
      Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<OBService> serviceProvider,
      Provider<AppExecutor> executorProvider) {
    return new WorkplaceSessionRepository_Factory(
        preferenceStorageProvider, serviceProvider, executorProvider);
  }

  /**
   * Constructs directly from resolved values, with the same argument order as get().
   */
  public static WorkplaceSessionRepository newInstance(
      PreferenceStorage preferenceStorage, OBService service, AppExecutor executor) {
    return new WorkplaceSessionRepository(preferenceStorage, service, executor);
  }
}
