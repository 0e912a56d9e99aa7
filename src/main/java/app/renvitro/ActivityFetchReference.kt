/*
 * Exposes the monitor's suspending getActivity as a callable object that returns the Activity
 * unchanged.
 */
package app.renvitro

import android.app.Activity
import app.module.ActivityLifecycleMonitor

class ActivityFetchReference(val receiver: ActivityLifecycleMonitor) {
    suspend operator fun invoke(): Activity {
        return receiver.getActivity()
    }
}
