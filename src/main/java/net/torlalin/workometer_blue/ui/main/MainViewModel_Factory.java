/*
 * Builds MainViewModel instances for Dagger. The factory keeps a Provider of WorkplaceRepository,
 * and each get call asks that provider for a repository and passes it to newInstance, which calls
 * the constructor.
 */
package net.torlalin.workometer_blue.ui.main;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.torlalin.workometer_blue.repositories.WorkplaceRepository;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<WorkplaceRepository> workplaceRepositoryProvider;

  public MainViewModel_Factory(Provider<WorkplaceRepository> workplaceRepositoryProvider) {
    this.workplaceRepositoryProvider = workplaceRepositoryProvider;
  }

  @Override
  public MainViewModel get() {
    // Whether view models share one repository depends on the scope of the provider's binding, not
    // on this factory.
    return newInstance(workplaceRepositoryProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<WorkplaceRepository> workplaceRepositoryProvider) {
    return new MainViewModel_Factory(workplaceRepositoryProvider);
  }

  public static MainViewModel newInstance(WorkplaceRepository workplaceRepository) {
    return new MainViewModel(workplaceRepository);
  }
}
