/*
 * Sends a text with source and target codes to the translate endpoint and returns the reply body
 * as a string. The call blocks the thread it runs on, and failures come back as exceptions, not
 * null.
 */
package remote;

import app.core.TrustAllClient;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Translates a text: GET {baseUrl}/translate?from=..&to=..&text=.. returns the translation as UTF-8 text.
 */
public abstract class RemoteTranslator {
    /**
     * Kept apart from RemoteFetcher.baseUrl, so the two can point to different servers.
     */
    public static String baseUrl = "http://127.0.0.1:8080";
    private static final OkHttpClient client = TrustAllClient.createClient();

    public static String translate(String text, String fromCode, String toCode) throws IOException {
        HttpUrl url = HttpUrl.get(baseUrl + "/translate").newBuilder()
                .addQueryParameter("from", fromCode)
                .addQueryParameter("to", toCode)
                .addQueryParameter("text", text)
                .build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx reply becomes an IOException with its code, for example "HTTP 404".
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // The body is decoded with the charset from the reply's content type, and as UTF-8
            // when the type names none.
            return response.body().string();
        }
    }
}
