package updates;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.page.PageOptions;

/** Tells the module screen that a page's content changed, by the local broadcast it listens to. */
public final class ContentUpdater {
    private ContentUpdater() {}

    public static void notifyUpdated(Context context, PageOptions options, String[] pageContent) {
        Intent intent = new Intent("a").putExtra("PageOptions", options).putExtra("PageContent", pageContent);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
