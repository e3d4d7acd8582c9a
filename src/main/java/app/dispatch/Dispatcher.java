/*
 * Routes a handler call using a path list and request context.
 */
package app.dispatch;

import request.RequestContext;

import handler.ResultHandler;

import java.util.List;

public interface Dispatcher {
    void dispatch(ResultHandler.Call call, List path, RequestContext ctx);
}
