package web;

import java.util.ArrayList;

/** The ids of the downloads started from the app's pages. */
public final class DownloadTracker {
    public static final ArrayList<Long> downloadIds = new ArrayList<>();

    private DownloadTracker() {}
}
