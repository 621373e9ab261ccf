/*
 * Dagger factory for SessionRepository, holding providers for its two dependencies, the session
 * remote data source and the preference storage. Nothing is resolved until get() runs, which asks
 * both providers and hands the results to newInstance, the one place the constructor is called.
 * create() builds the factory from the two providers.
 */
package net.torlalin.workometer_blue.repositories.session;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.torlalin.workometer_blue.data.prefs.PreferenceStorage;

public final class SessionRepository_Factory implements Factory<SessionRepository> {
  private final Provider<SessionRemoteDataSource> remoteDataSourceProvider;

  private final Provider<PreferenceStorage> preferenceStorageProvider;

  public SessionRepository_Factory(
      Provider<SessionRemoteDataSource> remoteDataSourceProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.preferenceStorageProvider = preferenceStorageProvider;
  }

  @Override
  public SessionRepository get() {
    // Arguments are resolved left to right, remote data source first, matching the constructor's
    // parameter order; every get() call yields a new repository.
    return newInstance(remoteDataSourceProvider.get(), preferenceStorageProvider.get());
  }

  public static SessionRepository_Factory create(
      Provider<SessionRemoteDataSource> remoteDataSourceProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    return new SessionRepository_Factory(remoteDataSourceProvider, preferenceStorageProvider);
  }

  public static SessionRepository newInstance(SessionRemoteDataSource remoteDataSource,
      PreferenceStorage preferenceStorage) {
    return new SessionRepository(remoteDataSource, preferenceStorage);
  }
}
