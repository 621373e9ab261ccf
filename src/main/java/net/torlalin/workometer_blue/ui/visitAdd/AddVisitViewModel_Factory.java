/*
 * Builds AddVisitViewModel instances for Dagger by pairing a stored Provider of VisitRepository
 * with the view model's constructor. create wraps a provider in a new factory, and get resolves
 * the provider and delegates to newInstance.
 */
package net.torlalin.workometer_blue.ui.visitAdd;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.torlalin.workometer_blue.repositories.visit.VisitRepository;

public final class AddVisitViewModel_Factory implements Factory<AddVisitViewModel> {
  private final Provider<VisitRepository> visitRepositoryProvider;

  public AddVisitViewModel_Factory(Provider<VisitRepository> visitRepositoryProvider) {
    this.visitRepositoryProvider = visitRepositoryProvider;
  }

  @Override
  public AddVisitViewModel get() {
    return newInstance(visitRepositoryProvider.get());
  }

  public static AddVisitViewModel_Factory create(
      Provider<VisitRepository> visitRepositoryProvider) {
    return new AddVisitViewModel_Factory(visitRepositoryProvider);
  }

  /**
   * Being static, this lets callers that already hold a repository construct the view model
   * without going through a provider.
   */
  public static AddVisitViewModel newInstance(VisitRepository visitRepository) {
    return new AddVisitViewModel(visitRepository);
  }
}
