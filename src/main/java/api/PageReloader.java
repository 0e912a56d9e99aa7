package api;

import app.page.PageOptions;
import fragments.WebFragment;
import welbemex.tordelor.activity.ModuleActivity;

/** Reloads the page on screen after its content was updated. */
public final class PageReloader {
    private PageReloader() {}

    public static void reload(ModuleActivity activity, String[] pageContent, PageOptions options) {
        WebFragment fragment = activity.getCurrentWebFragment();
        if (fragment != null && fragment.webView != null) {
            fragment.webView.reload();
        }
    }
}
