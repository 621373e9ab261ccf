package net.torlalin.workometer_blue.data.remote;

import java.io.IOException;

import retrofit2.Response;

/**
 * Outcome of one Retrofit call: a success with a body, an empty success (no body, as for Void),
 * or an error. An error keeps the raw error body as its message, so callers can look into it;
 * without a body the HTTP reason, or the exception, is used.
 */
public class ApiResponse<T> {

    private final boolean successful;

    public final T body;

    public final String errorMessage;

    private ApiResponse(boolean successful, T body, String errorMessage) {
        this.successful = successful;
        this.body = body;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public static <T> ApiResponse<T> create(Throwable error) {
        return new ApiResponse<>(false, null, error.getMessage() != null ? error.getMessage() : error.toString());
    }

    public static <T> ApiResponse<T> create(Response<T> response) {
        if (response.isSuccessful()) {
            return new ApiResponse<>(true, response.body(), null);
        }
        String message = null;
        if (response.errorBody() != null) {
            try {
                message = response.errorBody().string();
            } catch (IOException ignored) {
            }
        }
        if (message == null || message.isEmpty()) {
            message = response.code() + " " + response.message();
        }
        return new ApiResponse<>(false, null, message);
    }
}
