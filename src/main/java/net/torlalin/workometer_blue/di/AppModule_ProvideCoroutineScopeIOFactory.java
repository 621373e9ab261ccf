/*
 * Supplies a CoroutineScope by calling AppModule.provideCoroutineScopeIO; with no inputs it needs
 * only the module instance, and each get() returns whatever that method creates.
 */
package net.torlalin.workometer_blue.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class AppModule_ProvideCoroutineScopeIOFactory implements Factory<CoroutineScope> {
  private final AppModule module;

  public AppModule_ProvideCoroutineScopeIOFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CoroutineScope get() {
    return provideCoroutineScopeIO(module);
  }

  public static AppModule_ProvideCoroutineScopeIOFactory create(AppModule module) {
    return new AppModule_ProvideCoroutineScopeIOFactory(module);
  }

  public static CoroutineScope provideCoroutineScopeIO(AppModule instance) {
    // A null scope from the module throws NullPointerException here rather than reaching the
    // injection target.
    return Preconditions.checkNotNullFromProvides(instance.provideCoroutineScopeIO());
  }
}
