package navigation;

import android.app.Activity;
import app.api.BaseRequest;
import app.content.ContentRequest;
import app.velriren.RenviTroApi;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Opens a link from the screen: the app's own pages in it, others in their apps. An instance
 * takes a dialog's link: a page goes to the content handler, an API request to the API handler.
 */
public final class LinkHandler {
    public final Function1<ContentRequest, Unit> contentHandler;
    public final Function1<BaseRequest, Unit> apiHandler;

    public LinkHandler(Function1<ContentRequest, Unit> contentHandler, Function1<BaseRequest, Unit> apiHandler) {
        this.contentHandler = contentHandler;
        this.apiHandler = apiHandler;
    }

    public static void handle(Activity activity, RenviTroApi renviTro) {
        NavigationManager.navigateTo(activity, renviTro, !renviTro.isExternal() && !renviTro.isIntent());
    }
}
