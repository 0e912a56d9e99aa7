/*
 * Wraps the monitor's suspending getActivity; the factory passes this class's invoke wherever a
 * suspend () -> Activity is needed.
 */
package app.renvitro

import android.app.Activity
import app.module.ActivityLifecycleMonitor

class ActivityGetterReference(val receiver: ActivityLifecycleMonitor) {
    suspend operator fun invoke(): Activity {
        return receiver.getActivity()
    }
}
