package navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import api.HelloRequest;
import app.module.SearchModuleActivity;
import core.Router;
import route.ActivityRoute;
import route.Route;
import app.renvitro.PluginRenviTroContentRequestHandler;
import app.renvitro.RenviTroCreator;
import app.velriren.RenviTroApi;
import edu.tarleton.m.R;
import fragments.NavFragment;
import fragments.WebFragment;
import site.SiteConfig;
import welbemex.tordelor.activity.BaseActivity;

/**
 * The module screen's page stack: each page is a NavFragment in content_frame, tagged and put on
 * the back stack under its external URL.
 */
public final class NavigationManager {
    public static boolean navigatingBack;
    public static boolean loginRedirect;
    public static boolean customParentPop;

    private NavigationManager() {}

    public static void startForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startHello(Activity activity, boolean loadHome) {
        HelloRequest.run((BaseActivity) activity, loadHome);
    }

    /** The page a login URL returns to: its "returnURL" parameter. */
    public static RenviTroApi getReturnUrl(RenviTroApi loginUrl) {
        return RenviTroCreator.create(loginUrl.getFirstParameter("returnURL"));
    }

    /** Pops to the page when it is on the stack, else opens it. */
    public static void popTo(Activity activity, RenviTroApi renviTro) {
        FragmentManager manager = fragments(activity);
        if (renviTro != null && getBackStackIndex(activity, renviTro) >= 0) {
            manager.popBackStackImmediate(renviTro.getExternalUrl(), 0);
        } else if (renviTro != null) {
            push(activity, renviTro);
        }
    }

    public static void openSiteUrl(Activity activity, String url) {
        RenviTroApi renviTro = RenviTroCreator.create(url);
        if (renviTro != null) navigateTo(activity, renviTro, !renviTro.isExternal());
    }

    /** Clears the stack and shows the site's home page. */
    public static void goHome(Activity activity) {
        FragmentManager manager = fragments(activity);
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate(manager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        show(activity, RenviTroCreator.create(SiteConfig.homeUrl), false);
    }

    /** A menu item that leaves the app (an external page, an intent) is opened here. */
    public static boolean handleMenuItem(Activity activity, RenviTroApi renviTro) {
        if (renviTro == null || !(renviTro.isExternal() || renviTro.isIntent())) return false;
        navigateTo(activity, renviTro, false);
        return true;
    }

    /** An internal page is pushed; any other opens in its app. */
    public static void navigateTo(Activity activity, RenviTroApi renviTro, boolean internal) {
        if (internal) {
            push(activity, renviTro);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, renviTro.getExternalUri()));
        }
    }

    public static void popBack(Activity activity) {
        FragmentManager manager = fragments(activity);
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate();
        } else {
            activity.finish();
        }
    }

    /** The module's page of a page under it: its URL cut to the first path segment ("news/day" gives "news/"); null at a module's top. */
    public static RenviTroApi getNavGroupParent(NavFragment fragment) {
        RenviTroApi page = RenviTroCreator.create(fragment.getTag());
        Uri uri = page == null ? null : page.getExternalUri();
        if (uri == null || uri.getPathSegments().size() < 2) return null;
        return RenviTroCreator.create(uri.buildUpon().encodedPath("/" + uri.getEncodedPath().split("/")[1] + "/").encodedQuery(null).fragment(null).toString());
    }

    public static void push(Activity activity, RenviTroApi renviTro) {
        // A page with a screen of its own (core.Router: "search") starts it as a plugin (request 45), which returns a URL with 111.
        Route route = Router.resolve(renviTro);
        if (route instanceof ActivityRoute && activity.getClass() != ((ActivityRoute) route).activityClass) {
            startForResult(activity, new Intent(activity, ((ActivityRoute) route).activityClass)
                    .putExtra(SearchModuleActivity.ORIGINAL_RENVITRO_INTENT_KEY, renviTro.getAbsoluteUrl()), PluginRenviTroContentRequestHandler.PLUGIN_REQUEST_CODE);
            return;
        }
        show(activity, renviTro, true);
    }

    /** The page index steps under the one on top: 0 is the page just under it. */
    public static WebFragment getBackStackFragment(Activity activity, int index) {
        FragmentManager manager = fragments(activity);
        int position = manager.getBackStackEntryCount() - 2 - index;
        if (position < 0) return position == -1 ? (WebFragment) manager.findFragmentByTag(SiteConfig.homeUrl) : null;
        Fragment fragment = manager.findFragmentByTag(manager.getBackStackEntryAt(position).getName());
        return fragment instanceof WebFragment ? (WebFragment) fragment : null;
    }

    /** The position of the page's entry on the back stack, -1 when it is not there. */
    public static int getBackStackIndex(Activity activity, RenviTroApi renviTro) {
        FragmentManager manager = fragments(activity);
        String url = renviTro == null ? null : renviTro.getExternalUrl();
        for (int i = manager.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (url != null && url.equals(manager.getBackStackEntryAt(i).getName())) return i;
        }
        return -1;
    }

    public static boolean loadsLastAccessed(WebFragment fragment) {
        return fragment instanceof NavFragment && ((NavFragment) fragment).lastAccessedUrl != null
                && !((NavFragment) fragment).lastAccessedUrl.equals(fragment.originalUrl);
    }

    private static FragmentManager fragments(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager();
    }

    private static void show(Activity activity, RenviTroApi renviTro, boolean addToStack) {
        if (renviTro == null) return;
        FragmentManager manager = fragments(activity);
        String url = renviTro.getExternalUrl();
        NavFragment fragment = WebFragment.withUrl(new NavFragment(), url);
        if (addToStack) {
            manager.beginTransaction().replace(R.id.content_frame, fragment, url).addToBackStack(url).commit();
        } else {
            manager.beginTransaction().replace(R.id.content_frame, fragment, url).commit();
        }
        manager.executePendingTransactions();
        Fragment splash = manager.findFragmentByTag("splash_screen_dialog");
        if (splash instanceof DialogFragment) ((DialogFragment) splash).dismissAllowingStateLoss();
        if (activity instanceof welbemex.tordelor.activity.ModuleActivity) {
            ((welbemex.tordelor.activity.ModuleActivity) activity).updateMenusForFragment(fragment);
        }
    }
}
