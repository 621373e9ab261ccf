/*
 * Declares a javax.inject qualifier that is stored in class files but not visible through
 * reflection.
 */
package net.torlalin.workometer_blue.annotations

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class CoroutineScopeIO
