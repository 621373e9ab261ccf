/*
 * Holds the fixed server endpoint and a request timeout in seconds.
 */
package net.torlalin.workometer_blue.api;

public class ApiConstants {

    public static final String ENDPOINT = "https://app" + ".workspaces.example/app/v2/";
    public static final int TIMEOUT_IN_SEC = 30;
}
