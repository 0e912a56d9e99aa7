@file:JvmName("VersionCheckActivityHelperKt")
package app.content

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.velriren.RenviTroApi
import kotlinx.coroutines.launch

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
