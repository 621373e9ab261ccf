/*
 * Dagger factory that builds a VisitRemoteDataSource around an OBService. get() asks the stored
 * provider for a service on every call and passes it to newInstance, the one place the constructor
 * is called. create() only wraps a provider and resolves nothing.
 */
package net.torlalin.workometer_blue.repositories.visit;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.torlalin.workometer_blue.api.OBService;

public final class VisitRemoteDataSource_Factory implements Factory<VisitRemoteDataSource> {
  private final Provider<OBService> serviceProvider;

  public VisitRemoteDataSource_Factory(Provider<OBService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public VisitRemoteDataSource get() {
    // Each call resolves the provider again and returns a new data source.
    return newInstance(serviceProvider.get());
  }

  public static VisitRemoteDataSource_Factory create(Provider<OBService> serviceProvider) {
    return new VisitRemoteDataSource_Factory(serviceProvider);
  }

  public static VisitRemoteDataSource newInstance(OBService service) {
    return new VisitRemoteDataSource(service);
  }
}
