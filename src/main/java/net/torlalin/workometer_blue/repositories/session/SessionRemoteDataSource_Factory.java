/*
 * Dagger factory that builds a SessionRemoteDataSource around an OBService. get() asks the stored
 * provider for a service on every call and passes it to newInstance, the one place the constructor
 * is called. create() only wraps a provider and resolves nothing.
 */
package net.torlalin.workometer_blue.repositories.session;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.torlalin.workometer_blue.api.OBService;

public final class SessionRemoteDataSource_Factory implements Factory<SessionRemoteDataSource> {
  private final Provider<OBService> serviceProvider;

  public SessionRemoteDataSource_Factory(Provider<OBService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public SessionRemoteDataSource get() {
    // Each call resolves the provider again and returns a new data source.
    return newInstance(serviceProvider.get());
  }

  public static SessionRemoteDataSource_Factory create(Provider<OBService> serviceProvider) {
    return new SessionRemoteDataSource_Factory(serviceProvider);
  }

  public static SessionRemoteDataSource newInstance(OBService service) {
    return new SessionRemoteDataSource(service);
  }
}
