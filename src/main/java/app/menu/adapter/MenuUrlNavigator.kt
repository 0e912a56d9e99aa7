package app.menu.adapter

import android.app.Activity
import app.velriren.RenviTroApi
import welbemex.tordelor.activity.ModuleActivity

/** Opens a URL of the site on the module screen (sites that don't run the content screen). */
object MenuUrlNavigator {
    fun open(activity: Activity, url: RenviTroApi?) {
        val target = url?.getAbsoluteUrl() ?: return
        activity.startActivity(ModuleActivity.createIntent(activity, target))
    }
}
