package welbemex.tordelor.cookies;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.webkit.CookieManager;

/** Runs while the app does; when the app's task is swept away it clears the web views' session cookies. */
public class AppExitCookieCleanupService extends Service {
    public static boolean isRunning;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isRunning = true;
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        CookieManager.getInstance().removeSessionCookies(null);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
