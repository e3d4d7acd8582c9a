// Stand-in for a library request-context type used by app.dispatch.Dispatcher (not in this tree); only the members this project calls.
package request;

public interface RequestContext {
}
