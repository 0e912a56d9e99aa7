package app.navbar

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import app.common.BaseActivity

interface PermissionCallbacks {
    /** Told whether the permission asked for was granted. */
    fun interface Callback {
        fun onResult(granted: Boolean)
    }
}

/** Asks for runtime permissions and hands each answer to the callback of its request. */
object PermissionRequests {
    private val pending = mutableMapOf<Int, PermissionCallbacks.Callback>()
    private var nextCode = 1

    @JvmStatic
    fun requestPermission(activity: BaseActivity, permission: String, callback: PermissionCallbacks.Callback) {
        val code = nextCode++ and 0xffff
        pending[code] = callback
        ActivityCompat.requestPermissions(activity, arrayOf(permission), code)
    }

    /** Granted only when every permission of the request was. */
    @JvmStatic
    fun handleResult(requestCode: Int, grantResults: IntArray) {
        pending.remove(requestCode)?.onResult(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
    }
}
