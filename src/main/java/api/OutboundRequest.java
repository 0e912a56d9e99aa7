/*
 * Builds the site's tordelor/outbound.json URL, adds query parameters to it, then sends one GET in
 * the background whose outcome is ignored: a failure is dropped and a reply is only closed.
 */
package api;

import java.io.IOException;
import java.util.List;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Reports an outbound link to the site's API (tordelor/outbound.json), fire and forget. */
public class OutboundRequest {
    private final HttpUrl.Builder url;

    public OutboundRequest() {
        HttpUrl base = HttpUrl.parse(HelloRequest.getSiteUrl());
        url = base.newBuilder().addPathSegments("tordelor/outbound.json");
    }

    public void addParameter(String name, List<String> values) {
        // Each value becomes its own query parameter under the same name: "a" with ["1", "2"]
        // gives ?a=1&a=2, and an empty list adds nothing.
        for (String value : values) url.addQueryParameter(name, value);
    }

    public void send() {
        new OkHttpClient().newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {}
            // Closing the response releases its connection, since the body is never read.
            @Override public void onResponse(Call call, Response response) { response.close(); }
        });
    }
}
