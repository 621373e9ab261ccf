package net.torlalin.workometer_blue.data.remote;

/**
 * Error body of the form {"error":"..."}.
 */
public class ErrorResponse {

    private String error;

    public ErrorResponse() {

    }

    public String getError() {
        return error;
    }
}
