/*
 * Drives BestServiceLocationProvider under Robolectric through its three sources of fixes: the
 * platform LocationManager, the Play services fused provider replaced by PlayServicesShadows, and
 * the prompt that sends the user to the location settings screen. Each test starts a collection,
 * feeds it simulated fixes or activity results, and checks the latitudes received. The source that
 * won is told apart by latitude: 48.1 for a platform GPS fix and 12.3 for the fused one. Activity
 * results reach the provider only through the shared flow handed to its constructor.
 */
package app.location

import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import app.module.ActivityLifecycleMonitor
import app.module.ActivityResult
import app.module.LocationServiceEnabler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class BestServiceLocationProviderTest {
    /**
     * Unconfined dispatch runs the collection inline up to its first suspension, so collect()
     * returns with the provider already listening, and the Job lets tearDown cancel it.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined + Job())
    /**
     * One slot of extra buffer lets the non-suspending tryEmit calls in the tests hand a result to
     * the subscribed provider instead of failing.
     */
    private val activityResult = MutableSharedFlow<ActivityResult>(extraBufferCapacity = 1)
    private val received = mutableListOf<Location>()
    private var completed = false
    private lateinit var activity: Activity
    private lateinit var locationManager: LocationManager
    private lateinit var provider: BestServiceLocationProvider

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val monitor = ActivityLifecycleMonitor()
        app.registerActivityLifecycleCallbacks(monitor)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        provider = BestServiceLocationProvider(activity, monitor, activityResult)
        // Resetting the static fix keeps a fused location set by one test from leaking into the
        // next.
        PlayServicesShadows.fusedLocation = null
    }

    @After
    fun tearDown() = scope.cancel()

    private fun collect() {
        scope.launch {
            provider.locationUpdates(LocationRequestConfig()).collect { received.add(it.location) }
            completed = true
        }
    }

    private fun fix(source: String, latitude: Double) = Location(source).apply {
        this.latitude = latitude
        longitude = 2.5
        time = System.currentTimeMillis()
    }

    private fun simulatePlatform(location: Location) {
        shadowOf(locationManager).simulateLocation(location)
        // Idling the main looper delivers the simulated fix to listeners queued there before the
        // assertions run.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun withoutPlayServices_emitsPlatformLocation() {
        shadowOf(locationManager).setLocationEnabled(true)
        val location = fix(LocationManager.GPS_PROVIDER, 48.1)
        collect()
        simulatePlatform(location)
        assertEquals(listOf(48.1), received.map { it.latitude })
    }

    @Test
    @Config(shadows = [PlayServicesShadows.Available::class, PlayServicesShadows.Services::class])
    fun withPlayServices_emitsFusedLocation() {
        PlayServicesShadows.fusedLocation = fix("fused", 12.3)
        collect()
        // A platform fix is simulated too, so a single 12.3 result shows the fused source was used
        // alone.
        simulatePlatform(fix(LocationManager.GPS_PROVIDER, 48.1))
        assertEquals(listOf(12.3), received.map { it.latitude })
    }

    @Test
    @Config(shadows = [PlayServicesShadows.Available::class, PlayServicesShadows.Services::class])
    fun playServicesFailure_fallsBackToPlatform() {
        shadowOf(locationManager).setLocationEnabled(true)
        collect()
        simulatePlatform(fix(LocationManager.GPS_PROVIDER, 48.1))
        assertEquals(listOf(48.1), received.map { it.latitude })
    }

    @Test
    fun locationOff_asksUserToTurnItOn_thenEmits() {
        shadowOf(locationManager).setLocationEnabled(false)
        collect()
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.action)
        assertEquals(LocationServiceEnabler.REQUEST_ENABLE_LOCATION, settings.requestCode)

        shadowOf(locationManager).setLocationEnabled(true)
        // The user's answer arrives as a cancelled result, yet location was switched on just
        // before it, and the test expects the platform fix to follow.
        activityResult.tryEmit(ActivityResult(settings.requestCode, Activity.RESULT_CANCELED, null))
        simulatePlatform(fix(LocationManager.GPS_PROVIDER, 48.1))
        assertEquals(listOf(48.1), received.map { it.latitude })
    }

    @Test
    fun locationLeftOff_endsWithoutLocation() {
        shadowOf(locationManager).setLocationEnabled(false)
        collect()
        activityResult.tryEmit(
            ActivityResult(LocationServiceEnabler.REQUEST_ENABLE_LOCATION, Activity.RESULT_CANCELED, null))
        assertTrue(completed)
        assertTrue(received.isEmpty())
    }
}
