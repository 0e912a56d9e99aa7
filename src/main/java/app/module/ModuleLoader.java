package app.module;

/** The module screen's loading; TAG names it in the log. */
public final class ModuleLoader {
    public static final String TAG = "ModuleLoader";

    private ModuleLoader() {}
}
