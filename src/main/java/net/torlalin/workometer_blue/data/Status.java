/*
 * Three constants, SUCCESS, ERROR and LOADING, carrying no fields or methods.
 */
package net.torlalin.workometer_blue.data;

public enum Status {

    SUCCESS,
    ERROR,
    LOADING
}
