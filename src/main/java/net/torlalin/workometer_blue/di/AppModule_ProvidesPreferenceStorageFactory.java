/*
 * Supplies a PreferenceStorage from AppModule.providesPreferenceStorage, built from an AppContext.
 * get() resolves the AppContext through the provider, then calls the module via the static
 * providesPreferenceStorage. That method throws if the module returns null. Both values are
 * fetched again on each call.
 */
package net.torlalin.workometer_blue.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.data.prefs.PreferenceStorage;

/**
 * Every get() calls providesPreferenceStorage again; the component keeps the single instance.
 */
public final class AppModule_ProvidesPreferenceStorageFactory implements Factory<PreferenceStorage> {
  private final AppModule module;

  /**
   * Queried each time get() runs, not once at construction.
   */
  private final Provider<AppContext> _appProvider;

  public AppModule_ProvidesPreferenceStorageFactory(AppModule module,
      Provider<AppContext> _appProvider) {
    this.module = module;
    this._appProvider = _appProvider;
  }

  @Override
  public PreferenceStorage get() {
    // The context is fetched before the module is called, so a failing context provider surfaces
    // here.
    return providesPreferenceStorage(module, _appProvider.get());
  }

  public static AppModule_ProvidesPreferenceStorageFactory create(AppModule module,
      Provider<AppContext> _appProvider) {
    return new AppModule_ProvidesPreferenceStorageFactory(module, _appProvider);
  }

  public static PreferenceStorage providesPreferenceStorage(AppModule instance, AppContext _app) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesPreferenceStorage(_app));
  }
}
