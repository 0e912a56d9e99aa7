package api;

import android.content.Context;
import app.page.PageOptions;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import navigation.ContentCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import updates.ContentUpdater;

/**
 * The pages the web views have loaded (and so hold in their cache), each with its content as last
 * fetched: a page loaded again whose content changed is announced to the module screen
 * (ContentUpdater), which offers to reload it.
 */
public final class PageCache {
    private static final Map<String, String> pages = new HashMap<>();
    private static final OkHttpClient client = new OkHttpClient();

    private PageCache() {}

    public static synchronized boolean contains(String url) {
        return pages.containsKey(url);
    }

    /** Adds the page and fetches its content in the background. */
    public static synchronized void add(Context context, String url) {
        if (!pages.containsKey(url)) pages.put(url, null);
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) return;
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String content;
                try (Response reply = response) {
                    content = reply.body().string();
                }
                String before;
                synchronized (PageCache.class) {
                    before = pages.put(url, content);
                }
                if (before != null && !before.equals(content)) {
                    ContentUpdater.notifyUpdated(context, PageOptions.fromHeaders(response.headers().toMultimap()), new String[]{url, content});
                }
            }
        });
    }

    /** Hands the page to the callback, which shows it; the web view fetches or takes it from its cache. */
    public static void load(String url, ContentCallback callback) {
        callback.run();
    }
}
