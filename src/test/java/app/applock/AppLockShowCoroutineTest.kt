/*
 * Drives AppLockShowCoroutine on the Robolectric main looper. The coroutine shows an obscuring
 * dialog, then either removes it when nothing is locked, shows a biometric prompt, or signs out
 * and shows an alert when biometrics can't be used. The helpers lock authorities with a 60-second
 * timeout, set whether the shadow biometric manager allows authentication, and launch the
 * coroutine while advancing the looper. Work launched on Dispatchers.Main waits on the paused main
 * looper, so each step needs the looper idled before it can be checked.
 */
package app.applock

import android.content.DialogInterface
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.dependencies.GlobalPreferencesSupplier
import app.dialog.ObscureScreenDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppLockShowCoroutineTest {
    private lateinit var activity: FragmentActivity
    private lateinit var appLockUi: AppLockUi

    @Before
    fun setUp() {
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // show dialogs.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Set before the repository is built, so the repository reads the activity's application
        // preferences.
        GlobalPreferencesSupplier.context = activity.applicationContext
        appLockUi = AppLockUi(AppLockRepositoryImpl(), CoroutineScope(Dispatchers.Main))
    }

    private fun lock(vararg authorities: String) {
        // Each authority gets a 60-second timeout. The refresh is needed before the current result
        // reports locked.
        authorities.forEach { appLockUi.repository.setAuthorityTimeout(it, 60) }
        appLockUi.repository.refreshState()
    }

    /**
     * The shadow decides what the system biometric manager reports about whether authentication is
     * possible.
     */
    private fun biometricsAvailable(available: Boolean) =
        Shadow.extract<ShadowBiometricManager>(activity.getSystemService(BiometricManager::class.java))
            .setCanAuthenticate(available)

    private fun showLock() {
        // The coroutine receives the authorities locked at launch time; without a lock call, the
        // list is empty.
        appLockUi.scope.launch {
            AppLockShowCoroutine(appLockUi, activity, appLockUi.repository.currentAppLockResult.authorities).run()
        }
        // The first idle runs the coroutine as far as showing the obscuring dialog, which every
        // test expects to be visible at this point.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(obscureDialog()!!.isDialogVisible())
        // Advancing 500 ms of looper time lets the coroutine carry on past any delayed steps after
        // the dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /**
     * Returns null once no fragment with that tag is attached, which is how the tests check that
     * the dialog is gone.
     */
    private fun obscureDialog() =
        activity.supportFragmentManager.findFragmentByTag("obscure_screen_dialog") as ObscureScreenDialog?

    @Test
    fun unlockedDismissesTheObscuringDialog() {
        // Nothing was locked, so no prompt appears and the dialog is removed.
        showLock()
        assertNull(obscureDialog())
        assertNull(ShadowBiometricPrompt.getCurrentPrompt())
    }

    @Test
    fun lockedShowsTheBiometricPromptAndSuccessUnlocks() {
        lock("a")
        biometricsAvailable(true)
        showLock()
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt())
        assertTrue(obscureDialog()!!.isDialogVisible())

        // The shadow completes the open prompt as successful, and the looper must run again before
        // the result reaches the repository.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(appLockUi.repository.currentAppLockResult.isLocked)
    }

    @Test
    fun lockedWithoutBiometricsSignsOutAndShowsTheAlert() {
        lock("a", "b")
        biometricsAvailable(false)
        showLock()
        // A second idle lets the sign-out and the alert run.
        shadowOf(Looper.getMainLooper()).idle()

        // A fresh repository reads unlocked, showing that sign-out cleared the stored lock and not
        // only this instance's state.
        assertFalse(AppLockRepositoryImpl().currentAppLockResult.isLocked)
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(alert.isShowing)
        assertEquals(
            activity.getString(edu.tarleton.m.R.string.biometric_not_configured_message),
            alert.findViewById<TextView>(android.R.id.message)!!.text.toString(),
        )
        // Pressing the negative button and idling also removes the obscuring dialog.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(obscureDialog())
    }
}
