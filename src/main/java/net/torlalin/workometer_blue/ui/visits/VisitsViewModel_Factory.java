/*
 * Builds VisitsViewModel instances for Dagger from two providers, one for VisitRepository and one
 * for a kotlinx CoroutineScope. get resolves both and hands them to newInstance, which passes them
 * to the constructor in the same order.
 */
package net.torlalin.workometer_blue.ui.visits;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import net.torlalin.workometer_blue.repositories.visit.VisitRepository;

public final class VisitsViewModel_Factory implements Factory<VisitsViewModel> {
  private final Provider<VisitRepository> visitRepositoryProvider;

  /**
   * Supplies the coroutine scope that becomes the view model's second constructor argument.
   */
  private final Provider<CoroutineScope> coroutineScopeIOProvider;

  public VisitsViewModel_Factory(Provider<VisitRepository> visitRepositoryProvider,
      Provider<CoroutineScope> coroutineScopeIOProvider) {
    this.visitRepositoryProvider = visitRepositoryProvider;
    this.coroutineScopeIOProvider = coroutineScopeIOProvider;
  }

  @Override
  public VisitsViewModel get() {
    // Both providers are queried on each call, repository first, so every new view model gets the
    // instances that their bindings currently yield.
    return newInstance(visitRepositoryProvider.get(), coroutineScopeIOProvider.get());
  }

  public static VisitsViewModel_Factory create(
      Provider<VisitRepository> visitRepositoryProvider,
      Provider<CoroutineScope> coroutineScopeIOProvider) {
    return new VisitsViewModel_Factory(visitRepositoryProvider, coroutineScopeIOProvider);
  }

  public static VisitsViewModel newInstance(VisitRepository visitRepository,
      CoroutineScope coroutineScopeIO) {
    return new VisitsViewModel(visitRepository, coroutineScopeIO);
  }
}
