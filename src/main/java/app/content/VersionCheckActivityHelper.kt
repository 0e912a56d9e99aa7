package app.content

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.velriren.RenviTroApi
import kotlinx.coroutines.launch

/**
 * Tells whether the site runs the newer (modo 4) content screen, from the "modo4" flag kept in
 * the site's preferences with its last hello reply (site.SiteConfig.read), and hands over to that screen.
 */
class VersionCheckActivityHelper(private val context: Context) {
    suspend fun isModo4(version: RenviTroApi?): Boolean =
        context.getSharedPreferences("site", Context.MODE_PRIVATE).getBoolean("modo4", false)

    /** Starts the content screen with the intent's data and extras. */
    fun launchContentActivity(activity: Activity, intent: Intent) {
        activity.startActivity(Intent(intent).setClassName(activity, "welbemex.tordelor.content.TordelorContentActivity"))
    }
}

fun VersionCheckActivityHelper.isModo4Interop(
    activity: FragmentActivity,
    version: RenviTroApi?,
    callback: (Boolean) -> Unit,
) {
    // lifecycleScope is cancelled with the activity, so the callback may never run.
    activity.lifecycleScope.launch {
        callback(isModo4(version))
    }
}
