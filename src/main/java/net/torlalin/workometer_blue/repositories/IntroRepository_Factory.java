/*
 * Builds IntroRepository instances for dependency injection from a preference-storage provider and
 * an executor provider. create wires the providers, get resolves them, and newInstance takes ready
 * values.
 */
package net.torlalin.workometer_blue.repositories;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import net.torlalin.workometer_blue.data.prefs.PreferenceStorage;

public final class IntroRepository_Factory implements Factory<IntroRepository> {
  private final Provider<PreferenceStorage> preferenceStorageProvider;

  private final Provider<Executor> executorProvider;

  public IntroRepository_Factory(Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<Executor> executorProvider) {
    this.preferenceStorageProvider = preferenceStorageProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public IntroRepository get() {
    // The providers are resolved on every call, so each call yields a new repository.
    // IntroRepository carries no scope annotation that would make one instance shared.
    return newInstance(preferenceStorageProvider.get(), executorProvider.get());
  }

  public static IntroRepository_Factory create(
      Provider<PreferenceStorage> preferenceStorageProvider, Provider<Executor> executorProvider) {
    return new IntroRepository_Factory(preferenceStorageProvider, executorProvider);
  }

  public static IntroRepository newInstance(PreferenceStorage preferenceStorage, Executor executor) {
    return new IntroRepository(preferenceStorage, executor);
  }
}
