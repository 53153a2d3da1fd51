/*
 * Wraps a result with its status. Instances are built only through the three factory methods and
 * cannot change once made.
 */
package bot.touchkin.resetapi;

/**
 * State of one request as the OTP screens observe it: loading, then success with the body or
 * error with a message.
 */
public class ApiResponse<T> {

    public enum Status {
        SUCCESS,
        ERROR,
        LOADING
    }

    public final Status status;
    public final T data;
    public final String message;

    private ApiResponse(Status status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> ApiResponse<T> success(T data) {
        return new ApiResponse<>(Status.SUCCESS, data, null);
    }

    /**
     * data is kept alongside the message, so an error can still carry data; success and loading
     * leave message null.
     */
    public static <T> ApiResponse<T> error(String message, T data) {
        return new ApiResponse<>(Status.ERROR, data, message);
    }

    public static <T> ApiResponse<T> loading(T data) {
        return new ApiResponse<>(Status.LOADING, data, null);
    }
}
