/*
 * Supplies OBDataBase by taking AppContext from its provider and handing it to
 * AppModule.provideDatabase, which builds the Room database.
 */
package net.torlalin.workometer_blue.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.data.OBDataBase;

public final class AppModule_ProvideDatabaseFactory implements Factory<OBDataBase> {
  private final AppModule module;

  private final Provider<AppContext> appProvider;

  public AppModule_ProvideDatabaseFactory(AppModule module, Provider<AppContext> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public OBDataBase get() {
    // The factory caches nothing, so calling get() repeatedly would run the module method again
    // each time.
    return provideDatabase(module, appProvider.get());
  }

  public static AppModule_ProvideDatabaseFactory create(AppModule module,
      Provider<AppContext> appProvider) {
    return new AppModule_ProvideDatabaseFactory(module, appProvider);
  }

  public static OBDataBase provideDatabase(AppModule instance, AppContext app) {
    // A null return from the module method throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideDatabase(app));
  }
}
