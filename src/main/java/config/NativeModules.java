package config;

import app.velriren.RenviTroApi;

/** The native module a URL opens: its native plugin, or null for a web page. */
public final class NativeModules {
    private NativeModules() {}

    public static Object get(RenviTroApi renviTro) {
        return renviTro != null && renviTro.hasNativePlugin() ? renviTro.getNativePlugin() : null;
    }
}
