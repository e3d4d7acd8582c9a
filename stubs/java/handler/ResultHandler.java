// Stand-in for a library result-handler type used by app.dispatch.Dispatcher (not in this tree); only the members this project calls.
package handler;

public interface ResultHandler {
    interface Call {
    }
}
