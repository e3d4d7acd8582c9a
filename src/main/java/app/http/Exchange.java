package app.http;

import network.Request;
import network.Response;

import connection.Connection;

import okio.x_2;
import okio.z_2;

/**
 * One HTTP request/response exchange on a Connection.
 */
public interface Exchange {
    /**
     * Request headers are written here; the body goes through createRequestBody.
     */
    void writeRequest(Request request);
    long reportedContentLength(Response response);
    void finishRequest();
    void cancel();
    z_2 openResponseBody(Response response);
    /**
     * With expectContinue set, the caller is waiting on a 100-continue reply before it sends the
     * body.
     */
    Response.ResponseBuilder readResponseHeaders(boolean expectContinue);
    x_2 createRequestBody(Request request, long contentLength);
    Connection connection();
    void flushRequest();
}
