/*
 * Supplies OBService by taking a Retrofit instance from its provider and handing it to
 * AppModule.provideService, which creates the service implementation from it.
 */
package net.torlalin.workometer_blue.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.torlalin.workometer_blue.api.OBService;

import retrofit2.Retrofit;

public final class AppModule_ProvideServiceFactory implements Factory<OBService> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideServiceFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OBService get() {
    // AppModule's Retrofit binding is unscoped, so each call here can receive a newly built
    // Retrofit and client.
    return provideService(module, retrofitProvider.get());
  }

  public static AppModule_ProvideServiceFactory create(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideServiceFactory(module, retrofitProvider);
  }

  public static OBService provideService(AppModule instance, Retrofit restAdapter) {
    // A null return from the module method throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideService(restAdapter));
  }
}
