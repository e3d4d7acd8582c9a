// Stand-in for the library type that owns ErrorListener (not in this tree); only the members this project calls.
package app.callback;

public class ErrorHandler {
    public static void handleError(ErrorHandler owner, Exception exception) {
        exception.printStackTrace();
    }
}
