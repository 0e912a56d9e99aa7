package ui;

import android.app.Activity;
import content.MenuItems;
import java.lang.ref.WeakReference;
import site.SiteConfig;

/** Hands the drawer menu's data and style to the module screen registered last. */
public final class MenuDataManager {
    private static WeakReference<Activity> registered = new WeakReference<>(null);

    private MenuDataManager() {}

    public static void register(Activity activity) {
        registered = new WeakReference<>(activity);
    }

    /** The activity registered last, or null once it is gone. */
    public static Activity getActivity() {
        return registered.get();
    }

    /** The site's navigation menu, null before the hello reply was read. */
    public static MenuItems getMenuData() {
        return SiteConfig.navigation;
    }

    public static NavMenuStyle getMenuStyle() {
        return NavMenuStyle.getCurrent();
    }
}
