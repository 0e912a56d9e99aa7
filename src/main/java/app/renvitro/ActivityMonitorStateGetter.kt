package app.renvitro

import android.app.Activity

/**
 * Reads the factory's lifecycle monitor on each call. Returns null when currentActivity does.
 */
class ActivityMonitorStateGetter(val receiver: RenviTroContentRequestHandlerDefaultFactory) : () -> Activity? {
    override fun invoke(): Activity? {
        return receiver.activityLifecycleMonitor.currentActivity()
    }
}
