package app.module

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * Tracks the resumed activity; registered with the application's activity lifecycle callbacks.
 */
class ActivityLifecycleMonitor : Application.ActivityLifecycleCallbacks {

    private val resumedActivity = MutableStateFlow<Activity?>(null)

    /**
     * Returns the resumed activity, suspending until there is one.
     */
    suspend fun getActivity(): Activity = resumedActivity.filterNotNull().first()

    /** The resumed activity now, or null when none is. */
    fun currentActivity(): Activity? = resumedActivity.value

    /** Returns once an activity is resumed, at once when one already is. */
    suspend fun awaitResumed() {
        getActivity()
    }

    override fun onActivityResumed(activity: Activity) {
        resumedActivity.value = activity
    }

    override fun onActivityPaused(activity: Activity) {
        resumedActivity.compareAndSet(activity, null)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
