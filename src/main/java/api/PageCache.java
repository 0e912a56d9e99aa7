package api;

import java.util.HashSet;
import java.util.Set;
import navigation.ContentCallback;

/** The pages the web views have loaded (and so hold in their cache). */
public final class PageCache {
    private static final Set<String> pages = new HashSet<>();

    private PageCache() {}

    public static synchronized boolean contains(String url) {
        return pages.contains(url);
    }

    public static synchronized void add(String url) {
        pages.add(url);
    }

    /** Hands the page to the callback, which shows it; the web view fetches or takes it from its cache. */
    public static void load(String url, ContentCallback callback) {
        callback.run();
    }
}
