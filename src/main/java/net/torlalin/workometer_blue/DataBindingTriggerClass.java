/*
 * Declares an empty public class in this package, without any members.
 */
package net.torlalin.workometer_blue;

public class DataBindingTriggerClass {
}
