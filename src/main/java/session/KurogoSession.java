package session;

import android.content.Context;

/** The app's one session, bound to the application context (a new application gets a new session). */
public final class KurogoSession {
    private static KurogoSession instance;
    public final Context context;

    private KurogoSession(Context context) {
        this.context = context;
    }

    public static synchronized KurogoSession getInstance(Context context) {
        if (instance == null || (context != null && instance.context != context.getApplicationContext())) {
            instance = new KurogoSession(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    /** The version check that decides between the module screen and the content screen. */
    public app.content.VersionCheckActivityHelper getVersionCheckHelper() {
        return new app.content.VersionCheckActivityHelper(context);
    }
}
