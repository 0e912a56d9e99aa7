package navigation;

import android.app.Activity;
import app.velriren.RenviTroApi;

/** Opens a link from the screen: the app's own pages in it, others in their apps. */
public final class LinkHandler {
    private LinkHandler() {}

    public static void handle(Activity activity, RenviTroApi renviTro) {
        NavigationManager.navigateTo(activity, renviTro, !renviTro.isExternal() && !renviTro.isIntent());
    }
}
