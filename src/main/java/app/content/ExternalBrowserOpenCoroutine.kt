package app.content

import android.content.Intent
import android.net.Uri

internal class ExternalBrowserOpenCoroutine(private val holder: TaskScope, private val url: String) {
    /**
     * The Context is fetched from the holder only when invoked, never stored.
     */
    suspend operator fun invoke() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // The Context may be the application's, which can only start an activity in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        (holder.launcher)().startActivity(intent)
    }
}
