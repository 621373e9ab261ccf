/*
 * Supplies DetailWorkplaceViewModel instances to Dagger by holding one Provider for each
 * repository the ViewModel's constructor needs. Each get() resolves all five providers at that
 * moment and passes the results, in constructor order, to newInstance. A new ViewModel is
 * therefore built on every call, and whatever scoping the providers apply decides whether
 * repositories are shared between ViewModels. create wires the providers in through a static
 * method, and newInstance builds a ViewModel directly from repositories that are already resolved.
 */
package net.torlalin.workometer_blue.ui.workplacedetail;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.torlalin.workometer_blue.repositories.CategoryRepository;
import net.torlalin.workometer_blue.repositories.LocationRepository;
import net.torlalin.workometer_blue.repositories.WorkplaceRepository;
import net.torlalin.workometer_blue.repositories.WorkplaceSessionRepository;
import net.torlalin.workometer_blue.repositories.WorkspaceRepository;

public final class DetailWorkplaceViewModel_Factory implements Factory<DetailWorkplaceViewModel> {
  /**
   * The providers are stored but not resolved, so no repository is obtained until get() runs.
   */
  private final Provider<WorkplaceRepository> workplaceRepositoryProvider;

  private final Provider<CategoryRepository> categoryRepositoryProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  private final Provider<WorkplaceSessionRepository> workplaceSessionRepositoryProvider;

  public DetailWorkplaceViewModel_Factory(
      Provider<WorkplaceRepository> workplaceRepositoryProvider,
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<WorkplaceSessionRepository> workplaceSessionRepositoryProvider) {
    this.workplaceRepositoryProvider = workplaceRepositoryProvider;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
    this.workplaceSessionRepositoryProvider = workplaceSessionRepositoryProvider;
  }

  /**
   * Calls get() on every provider, in the same order as the ViewModel constructor's parameters.
   * Nothing is cached, so two calls yield two separate ViewModels.
   */
  @Override
  public DetailWorkplaceViewModel get() {
    return newInstance(workplaceRepositoryProvider.get(), categoryRepositoryProvider.get(), locationRepositoryProvider.get(), workspaceRepositoryProvider.get(), workplaceSessionRepositoryProvider.get());
  }

  /**
   * Gives the same result as calling the constructor, reached through a static method.
   */
  public static DetailWorkplaceViewModel_Factory create(
      Provider<WorkplaceRepository> workplaceRepositoryProvider,
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<WorkplaceSessionRepository> workplaceSessionRepositoryProvider) {
    return new DetailWorkplaceViewModel_Factory(workplaceRepositoryProvider, categoryRepositoryProvider, locationRepositoryProvider, workspaceRepositoryProvider, workplaceSessionRepositoryProvider);
  }

  /**
   * Builds a ViewModel directly from already resolved repositories, without touching any provider.
   * get() delegates here once it has resolved its providers.
   */
  public static DetailWorkplaceViewModel newInstance(WorkplaceRepository workplaceRepository,
      CategoryRepository categoryRepository, LocationRepository locationRepository,
      WorkspaceRepository workspaceRepository, WorkplaceSessionRepository workplaceSessionRepository) {
    return new DetailWorkplaceViewModel(workplaceRepository, categoryRepository, locationRepository, workspaceRepository, workplaceSessionRepository);
  }
}
