// Stand-in for the default methods of the library's ErrorCallback (Kotlin DefaultImpls); only the members this project calls.
package errors;

public final class ErrorCallbackDefaults {
    public static void onErrorWithMessage(ErrorCallback callback, Exception exception, String message) {
        callback.onError(exception);
    }
}
