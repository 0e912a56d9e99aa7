/*
 * Feeds BiometricResultHandler each kind of biometric result and watches whether it shows a new
 * prompt, unlocks, signs out or leaves the lock in place. setUp locks authority "a" and shows an
 * ObscureScreenDialog under the tag "obscure_screen_dialog". It hands that same dialog to both
 * AppLockUi and the handler, so dismissing it changes how the handler reacts. reprompts compares
 * the shadow's current prompt before and after a step to tell a new prompt from the old one.
 */
package app.applock

import android.hardware.biometrics.BiometricManager
import android.os.Looper
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import app.biometric.BiometricAuthenticator.Result
import app.dependencies.GlobalPreferencesSupplier
import app.dialog.ObscureScreenDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertFalse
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

@RunWith(RobolectricTestRunner::class)
class BiometricResultHandlerTest {
    private lateinit var activity: FragmentActivity
    private lateinit var appLockUi: AppLockUi
    private lateinit var dialog: ObscureScreenDialog
    private lateinit var handler: BiometricResultHandler

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        GlobalPreferencesSupplier.context = activity.applicationContext
        // Biometrics are reported as available, so any prompt the handler shows is recorded by the
        // shadow.
        Shadow.extract<ShadowBiometricManager>(activity.getSystemService(BiometricManager::class.java))
            .setCanAuthenticate(true)
        appLockUi = AppLockUi(AppLockRepositoryImpl(), CoroutineScope(Dispatchers.Main))
        appLockUi.repository.setAuthorityTimeout("a", 60)
        appLockUi.repository.refreshState()
        dialog = ObscureScreenDialog()
        dialog.show(activity.supportFragmentManager, "obscure_screen_dialog")
        // Idling attaches the dialog fragment and makes it visible before the handler is built
        // around it.
        idle()
        // A weak reference, so AppLockUi alone does not keep the dialog alive.
        appLockUi.dialogRef = java.lang.ref.WeakReference(dialog)
        handler = BiometricResultHandler(appLockUi, activity, dialog, listOf("a"))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Tells whether a new biometric prompt shows after the given step. */
    private fun reprompts(step: () -> Unit): Boolean {
        val before = ShadowBiometricPrompt.getCurrentPrompt()
        step()
        idle()
        // A prompt counts as new only when the shadow holds a different object than it did before
        // the step; null means no prompt was shown at all.
        return ShadowBiometricPrompt.getCurrentPrompt().let { it != null && it !== before }
    }

    private fun reprompts(result: Result) = reprompts { handler(result) }

    @Test
    fun successUnlocks() {
        // Success shows no new prompt and clears the lock.
        assertFalse(reprompts(Result.Success))
        assertFalse(appLockUi.repository.currentAppLockResult.isLocked)
    }

    @Test
    fun failureRepromptsOnlyWhileTheDialogShows() {
        // While the dialog shows, a Failure brings up a new prompt. After dismissSafely and an
        // idle, the same result does nothing.
        assertTrue(reprompts(Result.Failure))
        dialog.dismissSafely()
        idle()
        assertFalse(reprompts(Result.Failure))
    }

    @Test
    fun lockoutAndNoSpaceCodesReprompt() {
        // ERROR_LOCKOUT passed straight to the handler brings up a new prompt.
        assertTrue(reprompts(Result.Error(BiometricPrompt.ERROR_LOCKOUT, "")))
        // The prompt that shows ends as the device ends it, and the handler shows a new one.
        assertTrue(reprompts { ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.ERROR_NO_SPACE, "") })
        // The lock stays set through both new prompts.
        assertTrue(appLockUi.repository.currentAppLockResult.isLocked)
    }

    @Test
    fun canceledSignsOutAndOtherCodesDoNothing() {
        // USER_CANCELED leaves the lock and the dialog in place and shows no new prompt.
        assertFalse(reprompts(Result.Error(BiometricPrompt.ERROR_USER_CANCELED, "")))
        assertTrue(appLockUi.repository.currentAppLockResult.isLocked)
        assertTrue(dialog.isDialogVisible())

        // ERROR_CANCELED signs out instead: a fresh repository reads unlocked, and the dialog
        // fragment is gone.
        assertFalse(reprompts(Result.Error(BiometricPrompt.ERROR_CANCELED, "")))
        assertFalse(AppLockRepositoryImpl().currentAppLockResult.isLocked)
        assertNull(activity.supportFragmentManager.findFragmentByTag("obscure_screen_dialog"))
    }
}
