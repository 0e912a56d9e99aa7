package site;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import app.api.HelloParser;
import app.renvitro.RenviTroCreator;
import app.velriren.RenviTroApi;
import com.fasterxml.jackson.databind.JsonNode;
import content.MenuItems;
import usermenu.SiteTheme;

import static app.tordelor.extensions.JsonExtensionsKt.getTrimmedString;
import static app.tordelor.extensions.JsonExtensionsKt.parseJsonNode;

/**
 * The site's configuration, read from its hello reply: home page (the site URL unless the reply
 * names "homeUrl"; kept in external form, as pages are tagged), login "authority" and "authorityFailUrl", "showBackButton", the drawer's modules.
 */
public final class SiteConfig {
    public static String homeUrl;
    public static String authority;
    public static String authorityFailUrl;
    public static MenuItems navigation;
    private static String showBackButton;
    private static SiteTheme theme;

    private SiteConfig() {}

    /** Reads a hello reply and keeps it, so that load() reads it again. */
    public static void read(Context context, String json) {
        JsonNode node = parseJsonNode(json);
        String home = getTrimmedString(node, "homeUrl");
        RenviTroApi site = RenviTroCreator.create(home != null ? home : api.HelloRequest.getSiteUrl());
        homeUrl = site == null ? null : site.getExternalUrl();
        authority = getTrimmedString(node, "authority");
        authorityFailUrl = getTrimmedString(node, "authorityFailUrl");
        showBackButton = getTrimmedString(node, "showBackButton");
        app.api.MenuBase menu = HelloParser.INSTANCE.invoke(json).getNavigation();
        navigation = MenuItems.fromMenu(menu);
        theme = new SiteTheme(Color.WHITE);
        // A site whose navigation is tabs runs the content screen (its bottom bar): the version check's "modo4".
        context.getSharedPreferences("site", Context.MODE_PRIVATE).edit().putString("hello", json)
                .putBoolean("modo4", menu instanceof app.api.Tabbed).apply();
    }

    /** Reads the last hello reply kept, if any. */
    public static void load(Activity activity) {
        String json = activity.getSharedPreferences("site", Context.MODE_PRIVATE).getString("hello", null);
        if (json != null) read(activity, json);
    }

    public static boolean isHomeUrl(String url) {
        return url != null && url.equals(homeUrl);
    }

    public static SiteTheme getTheme() {
        return theme;
    }

    public static String getStartUrl() {
        return homeUrl;
    }

    public static MenuItems getModules() {
        return navigation;
    }

    public static String getShowBackButton() {
        return showBackButton;
    }
}
