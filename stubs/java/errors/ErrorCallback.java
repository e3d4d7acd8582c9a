// Stand-in for a library error-callback interface (not in this tree); only the members this project calls.
package errors;

public interface ErrorCallback {
    void onError(Exception exception);
    void onErrorWithMessage(Exception exception, String message);
}
