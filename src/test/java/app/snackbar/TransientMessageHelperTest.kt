/*
 * Shows snackbars in an activity through TransientMessageHelper. show is a suspend function, so it
 * is launched on the main dispatcher and the looper is idled until it returns a SnackbarResult
 * that can dismiss the message. The two configs differ in whether they carry a progress spinner
 * and an action button.
 */
package app.snackbar

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.snackbar.TransientMessageHelper.*
import edu.tarleton.m.R
import java.time.Duration
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TransientMessageHelperTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val helper = TransientMessageHelper({ activity }, null)

    /**
     * The result is read only after idling; if show has not returned within one second of looper
     * time, result!! throws.
     */
    private fun show(config: Config): SnackbarResult {
        var result: SnackbarResult? = null
        CoroutineScope(Dispatchers.Main).launch { result = helper.show(config) }
        idle()
        return result!!
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    /**
     * Returns null once no snackbar text view is present.
     */
    private fun text() = activity.findViewById<TextView>(R.id.snackbar_text)?.text?.toString()

    @Test
    fun showsMessagesWithOrWithoutActionAndDismissesThem() {
        val plain = show(Config("Plain", length = ShortLength))
        assertEquals("Plain", text())
        assertNull(activity.findViewById<View>(R.id.progress_spinner))
        // With no action, the action view still exists but is GONE.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.snackbar_action)!!.visibility)
        plain.dismiss()
        idle()
        // After dismiss and one idle, the snackbar text view is gone.
        assertNull(text())

        var clicked = 0
        // isProgress adds progress_spinner, and the action's click runs its lambda once, so
        // clicked becomes 1.
        show(Config("Updated", isProgress = true, action = Action("Reload") { clicked++ }))
        assertEquals("Updated", text())
        assertNotNull(activity.findViewById<View>(R.id.progress_spinner))
        activity.findViewById<View>(R.id.snackbar_action)!!.performClick()
        assertEquals(1, clicked)
    }
}
