package config;

import android.content.Context;
import welbemex.tordelor.application.TordelorApplication;

/** The site's analytics settings; "SupportsExternalLinkAnalytics" is kept in the app's preferences. */
public final class AnalyticsSettings {
    public static String supportsExternalLinkAnalytics;

    private AnalyticsSettings() {}

    public static String getPreference(String key, String defaultValue) {
        if (TordelorApplication.instance == null) return defaultValue;
        return TordelorApplication.instance.getSharedPreferences("settings", Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
