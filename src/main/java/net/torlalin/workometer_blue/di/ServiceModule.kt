/*
 * Dagger generates an injector subcomponent for ForegroundLocationService, scoped with
 * ServiceScope and given no extra modules, so the service can be injected.
 */
package net.torlalin.workometer_blue.di

import dagger.Module
import dagger.android.ContributesAndroidInjector
import net.torlalin.workometer_blue.annotations.ServiceScope
import net.torlalin.workometer_blue.services.ForegroundLocationService

@Module
abstract class ServiceModule {

    @ServiceScope
    @ContributesAndroidInjector(modules = [])
    internal abstract fun foregroundLocationService(): ForegroundLocationService

}
