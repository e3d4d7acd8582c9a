/*
 * Declares one HTTP exchange over OkHttp and Okio: writing and flushing the request and its body,
 * reading response headers and body, reporting length, cancelling.
 */
package app.http;

import okhttp3.Request;
import okhttp3.Response;

import okhttp3.Connection;

import okio.Sink;
import okio.Source;

public interface Exchange {
    void writeRequest(Request request);
    long reportedContentLength(Response response);
    void finishRequest();
    void cancel();
    Source openResponseBody(Response response);
    Response.Builder readResponseHeaders(boolean expectContinue);
    Sink createRequestBody(Request request, long contentLength);
    Connection connection();
    void flushRequest();
}
