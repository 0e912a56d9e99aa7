/*
 * Shows one modal content dialog at a time and feeds content requests into it. show() launches on
 * the main dispatcher and takes the cached dialog, or creates one: creation builds a content
 * pipeline, attaches it to a new or already attached fragment, and suspends on a
 * CompletableDeferred. DialogResultHandler completes that deferred once the dialog reports back,
 * and DialogDismissHandler cancels it and clears the cache. The two public fields hold the shared
 * state: dialogFragment caches the ready dialog, and dialogDeferred marks a creation in progress
 * so that concurrent callers await the same one.
 */
package content.modal

import androidx.appcompat.app.AppCompatActivity
import app.content.ContentRequest
import app.content.ContentRequestRunner
import app.content.error.ContentRequestErrorHandler
import app.content.pipeline.ContentRequestIntake
import app.content.pipeline.ContentRequestPipelineBase
import app.content.pipeline.ContentRequestPipelineCreator
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import usermenu.SiteTheme

/**
 * Clears the in-progress marker before completing, so a later creation starts a new deferred
 * instead of reusing this finished one.
 */
private class DialogResultHandler(
    private val presenter: ModalContentPresenter,
    private val deferred: CompletableDeferred<ModalContentDialogFragment>
) : (ModalContentDialogFragment) -> Unit {
    override fun invoke(dialog: ModalContentDialogFragment) {
        presenter.dialogDeferred = null
        deferred.complete(dialog)
    }
}

private class DialogDismissHandler(
    private val presenter: ModalContentPresenter,
    private val deferred: CompletableDeferred<ModalContentDialogFragment>
) : () -> Unit {
    override fun invoke() {
        presenter.dialogFragment = null
        // A dialog gone before it reported back must not leave its creation awaited forever.
        deferred.cancel()
        // Clears the marker only if it is still this creation's, so a dismiss from an older dialog
        // leaves a newer pending creation alone.
        if (presenter.dialogDeferred === deferred) presenter.dialogDeferred = null
    }
}

class ModalContentPresenter(
    coroutineScope: CoroutineScope,
    private val siteTheme: Flow<SiteTheme>,
    private val contentRequestErrorHandler: ContentRequestErrorHandler,
    private val getActivity: suspend () -> AppCompatActivity,
    private val contentRequestPipelineCreator: ContentRequestPipelineCreator,
    private val contentRequestRunner: ContentRequestRunner
) {
    /**
     * Main dispatcher keeps show()'s coroutines on the main thread, which the unlocked reads and
     * writes of both fields rely on.
     */
    private val scope = coroutineScope + Dispatchers.Main

    var dialogFragment: ModalContentDialogFragment? = null
    var dialogDeferred: CompletableDeferred<ModalContentDialogFragment>? = null

    // Runs on the main thread only (show()), so it needs no lock.
    private suspend fun getContentDialogFragment(): ModalContentDialogFragment =
        dialogFragment ?: createDialogFragment().also { dialogFragment = it }

    suspend fun createDialogFragment(): ModalContentDialogFragment {
        // Joins a creation already under way, so both callers get the same fragment; if that
        // creation is cancelled by a dismiss, await throws CancellationException.
        dialogDeferred?.let { return it.await() }
        
        val deferred = CompletableDeferred<ModalContentDialogFragment>()
        // Published before the first suspension so a caller arriving during getActivity() takes
        // the branch above.
        dialogDeferred = deferred

        try {
            showDialogFragment(deferred)
        } catch (e: Throwable) {
            // Else every later show() would await this creation forever.
            dialogDeferred = null
            deferred.cancel()
            throw e
        }

        // Suspends until the dialog reports back, or throws CancellationException if it is
        // dismissed first.
        return deferred.await()
    }

    private suspend fun showDialogFragment(deferred: CompletableDeferred<ModalContentDialogFragment>) {
        val activity = getActivity()
        val contentStack = contentRequestPipelineCreator.contentStackProvider()
        val (contentResultHandler, navigationTracker) = 
            contentRequestPipelineCreator.secondaryBindingFactory(contentStack)
        val contentIntake = ContentRequestIntake(contentResultHandler)
        contentRequestPipelineCreator.configContentStackAndContentIntake(
            contentStack, contentIntake
        )
        val contentRequestPipeline = ContentRequestPipelineBase(
            contentIntake, contentStack, navigationTracker, null
        )

        val resultHandler = DialogResultHandler(this, deferred)
        val dismissHandler = DialogDismissHandler(this, deferred)

        // The class name used as an expression here is ModalContentDialogFragment's companion
        // object, which serves as the lock.
        synchronized(ModalContentDialogFragment) {
            // Reuse the dialog already attached to the activity, if any
            val fragment = activity.supportFragmentManager.fragments
                .firstOrNull { it.tag == "content_dialog" } as? ModalContentDialogFragment
                ?: ModalContentDialogFragment()
            // Only a fragment that is not yet added receives this pipeline and these handlers; an
            // added one keeps what it already has.
            if (!fragment.isAdded) {
                    fragment.siteTheme = siteTheme
                    fragment.contentRequestErrorHandler = contentRequestErrorHandler
                    fragment.contentRequestPipeline = contentRequestPipeline
                    // Binds this exact instance, so the deferred completes with the fragment that
                    // was shown.
                    fragment.resultHandler = { resultHandler(fragment) }
                    fragment.dismissHandler = dismissHandler
                    fragment.contentRequestRunner = contentRequestRunner
                    fragment.show(activity.supportFragmentManager, "content_dialog")
            } else {
                // Completes the deferred synchronously, so the await in createDialogFragment
                // returns at once.
                resultHandler(fragment)
            }
        }
    }

    fun dismissDialog() {
        dialogFragment?.dismiss()
        // Clears the cache, so the next show() creates a dialog or finds one again by tag.
        dialogFragment = null
    }

    /**
     * Stays false while a creation is still pending, since the cache is set only after the
     * deferred completes.
     */
    fun isDialogShowing(): Boolean = dialogFragment != null

    fun show(contentRequest: ContentRequest) {
        scope.launch {
            val dialog = getContentDialogFragment()
            // If creation was cancelled, the exception ends this coroutine before this line and
            // the request is never handled.
            dialog.contentRequestPipeline.intake.handle(contentRequest)
        }
    }
}
