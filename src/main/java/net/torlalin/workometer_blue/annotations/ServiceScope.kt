/*
 * Declares a custom javax.inject scope annotation that is kept at runtime.
 */
package net.torlalin.workometer_blue.annotations

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ServiceScope
