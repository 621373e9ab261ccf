/*
 * Builds CheckinViewModel instances for dependency injection, holding one Provider for each of the
 * four repositories that the view model's constructor takes. get() asks every provider for an
 * instance at the moment it is called and passes the results to newInstance. Each call to get()
 * therefore yields a new view model wired to whatever the providers return at that time. create is
 * a static alternative to the constructor, and newInstance lets callers that already hold the
 * repositories build the view model directly.
 */
package net.torlalin.workometer_blue.ui.checkin;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.torlalin.workometer_blue.repositories.LocationRepository;
import net.torlalin.workometer_blue.repositories.WorkplaceRepository;
import net.torlalin.workometer_blue.repositories.WorkplaceSessionRepository;
import net.torlalin.workometer_blue.repositories.session.SessionRepository;

public final class CheckinViewModel_Factory implements Factory<CheckinViewModel> {
  private final Provider<WorkplaceRepository> workplaceRepositoryProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<WorkplaceSessionRepository> workplaceSessionRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public CheckinViewModel_Factory(Provider<WorkplaceRepository> workplaceRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<WorkplaceSessionRepository> workplaceSessionRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.workplaceRepositoryProvider = workplaceRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.workplaceSessionRepositoryProvider = workplaceSessionRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public CheckinViewModel get() {
    // Providers are queried in the order workplace, location, workplace session, session, which
    // must match the parameter order of the CheckinViewModel constructor that newInstance calls.
    return newInstance(workplaceRepositoryProvider.get(), locationRepositoryProvider.get(), workplaceSessionRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static CheckinViewModel_Factory create(
      Provider<WorkplaceRepository> workplaceRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<WorkplaceSessionRepository> workplaceSessionRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new CheckinViewModel_Factory(workplaceRepositoryProvider, locationRepositoryProvider, workplaceSessionRepositoryProvider, sessionRepositoryProvider);
  }

  /**
   * Static, so it needs no factory instance; it does nothing beyond forwarding its four arguments
   * to the constructor.
   */
  public static CheckinViewModel newInstance(WorkplaceRepository workplaceRepository,
      LocationRepository locationRepository,
      WorkplaceSessionRepository workplaceSessionRepository, SessionRepository sessionRepository) {
    return new CheckinViewModel(workplaceRepository, locationRepository, workplaceSessionRepository, sessionRepository);
  }
}
