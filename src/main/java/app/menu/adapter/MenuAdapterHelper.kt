package app.menu.adapter

import android.app.Activity
import android.content.Intent

object MenuAdapterHelper {
    /** Starts [intent] from [activity]; its result comes back to the activity's onActivityResult with [requestCode]. */
    @JvmStatic
    fun startForResult(activity: Activity, intent: Intent, requestCode: Int) = activity.startActivityForResult(intent, requestCode)
}
