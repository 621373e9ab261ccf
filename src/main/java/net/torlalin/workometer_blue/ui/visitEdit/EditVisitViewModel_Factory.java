/*
 * Builds EditVisitViewModel instances for Dagger. A stored Provider of VisitRepository is resolved
 * on each get call, and the result goes to newInstance, which invokes the view model's
 * constructor.
 */
package net.torlalin.workometer_blue.ui.visitEdit;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.torlalin.workometer_blue.repositories.visit.VisitRepository;

public final class EditVisitViewModel_Factory implements Factory<EditVisitViewModel> {
  private final Provider<VisitRepository> visitRepositoryProvider;

  public EditVisitViewModel_Factory(Provider<VisitRepository> visitRepositoryProvider) {
    this.visitRepositoryProvider = visitRepositoryProvider;
  }

  @Override
  public EditVisitViewModel get() {
    // The provider is called on every get, so each view model receives whatever instance the
    // provider's binding yields at that moment.
    return newInstance(visitRepositoryProvider.get());
  }

  public static EditVisitViewModel_Factory create(
      Provider<VisitRepository> visitRepositoryProvider) {
    return new EditVisitViewModel_Factory(visitRepositoryProvider);
  }

  public static EditVisitViewModel newInstance(VisitRepository visitRepository) {
    return new EditVisitViewModel(visitRepository);
  }
}
