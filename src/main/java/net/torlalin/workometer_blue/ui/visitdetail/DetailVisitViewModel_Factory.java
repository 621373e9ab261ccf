/*
 * Builds DetailVisitViewModel instances for Dagger from a stored Provider of VisitRepository. get
 * resolves the provider and hands the repository to newInstance, and create is a static shortcut
 * for constructing the factory itself.
 */
package net.torlalin.workometer_blue.ui.visitdetail;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.torlalin.workometer_blue.repositories.visit.VisitRepository;

public final class DetailVisitViewModel_Factory implements Factory<DetailVisitViewModel> {
  private final Provider<VisitRepository> visitRepositoryProvider;

  public DetailVisitViewModel_Factory(Provider<VisitRepository> visitRepositoryProvider) {
    this.visitRepositoryProvider = visitRepositoryProvider;
  }

  @Override
  public DetailVisitViewModel get() {
    return newInstance(visitRepositoryProvider.get());
  }

  public static DetailVisitViewModel_Factory create(
      Provider<VisitRepository> visitRepositoryProvider) {
    // Only stores the provider. Nothing is resolved until get is called on the returned factory.
    return new DetailVisitViewModel_Factory(visitRepositoryProvider);
  }

  public static DetailVisitViewModel newInstance(VisitRepository visitRepository) {
    return new DetailVisitViewModel(visitRepository);
  }
}
