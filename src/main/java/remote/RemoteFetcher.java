/*
 * Fetches audio bytes for a text from the speech endpoint, sending language and text as query
 * parameters. The call is synchronous, so on Android it has to run off the main thread.
 */
package remote;

import app.core.TrustAllClient;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches spoken audio (WAV) for a text: GET {baseUrl}/speech?lang=..&text=..
 */
public abstract class RemoteFetcher {
    /**
     * Public and static, so changing it redirects every later fetch.
     */
    public static String baseUrl = "http://127.0.0.1:8080";
    private static final OkHttpClient client = TrustAllClient.createClient();

    // Returns null on any failure, including a non-2xx reply.
    public static byte[] fetchAudio(String langCode, String text) {
        try {
            // addQueryParameter encodes the text, so spaces and other characters in it reach the
            // server intact.
            HttpUrl url = HttpUrl.get(baseUrl + "/speech").newBuilder()
                    .addQueryParameter("lang", langCode)
                    .addQueryParameter("text", text)
                    .build();
            // try-with-resources closes the response on every path. The whole body is read into
            // memory as one array.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                return response.isSuccessful() ? response.body().bytes() : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
