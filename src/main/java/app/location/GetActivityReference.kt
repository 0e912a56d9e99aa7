/*
 * Exposes ActivityLifecycleMonitor.getActivity as a suspend function value.
 */
package app.location

import android.app.Activity
import app.module.ActivityLifecycleMonitor

class GetActivityReference(private val monitor: ActivityLifecycleMonitor) : (suspend () -> Activity) {

    override suspend fun invoke(): Activity = monitor.getActivity()
}
