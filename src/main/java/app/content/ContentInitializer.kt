/*
 * Holds the dependencies that content setup needs and turns tab configurations into content
 * pipelines and bottom-navigation tabs. dispatchRequests consumes pendingRoot once and builds one
 * linked pipeline per tab, up to multi.maxPipelines. It hands them to the controller for dispatch
 * on the controller's own scope, then publishes matching tab configurations on the main
 * dispatcher. createRootTabs builds the single-tab list that the auth-cancel check passes back
 * into dispatchRequests, and authCancelJob is the shared slot that check's monitor replaces on
 * each start.
 */
package app.content

import app.api.SequencerParams
import app.bottomnav.BottomNavigationViewModel
import app.bottomnav.BottomTabConfiguration
import app.bottomnav.TabSelectionViewModel
import app.renvitro.RenviTroCreator
import app.velriren.RenviTroApi
import app.logging.LogEvent
import app.logging.Logger
import app.api.SessionState
import app.login.LoginTokenHandler
import app.module.ActivityResult
import app.observers.NavigationMenuViewModel
import app.observers.ScreenViewModel
import app.observers.TabbedContentViewModel
import app.content.pipeline.ContentRequestIntake
import app.content.pipeline.ContentRequestPipelineCreator
import app.content.pipeline.ContentRequestPipelineLinked
import content.modal.ModalContentPresenter
import app.tordelor.data.LaunchUrlStore
import usermenu.SiteTheme
import usermenu2.UserMenuPresenterParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

internal class ContentInitializer(
    val coroutineScope: CoroutineScope,
    val apiSequencer: SequencerParams,
    val multi: MultiContentController,
    val contentRequestPipelineCreator: ContentRequestPipelineCreator,
    val activityResult: Flow<ActivityResult?>,
    val modalContentPresenter: ModalContentPresenter,
    val loginContentPresenter: ModalContentPresenter,
    val loginRequestState: Flow<SessionState>,
    val contentTitle: Flow<String>?,
    val loginTokenHandler: LoginTokenHandler,
    val siteRequestRepository: LaunchUrlStore,
    val siteTheme: Flow<SiteTheme>,
    val userMenuPresenter: UserMenuPresenterParams,
    val screenViewModel: ScreenViewModel,
    val tabbedContentViewModel: TabbedContentViewModel,
    val bottomNavigationViewModel: BottomNavigationViewModel,
    val contentTabBottomNavigationViewModel: TabSelectionViewModel,
    val navigationMenuViewModel: NavigationMenuViewModel,
    val logger: Logger,
    val eventSink: (() -> LogEvent)?
) {
    /**
     * Written by the auth-cancel monitor; holds the running watch so the next start can cancel it.
     */
    var authCancelJob: Job? = null
    /**
     * Start page for the next dispatch only; dispatchRequests reads and clears it before building
     * anything.
     */
    var pendingRoot: RenviTroApi? = null
    val authMonitorStarted = AtomicBoolean(false)

    private fun linkKind(url: String?): String {
        val renviTro = RenviTroCreator.create(url)
        return if (renviTro != null && renviTro.isExternal()) "external" else "internal"
    }

    suspend fun dispatchRequests(requests: List<ContentTabConfiguration>) {
        val startPageUrl = pendingRoot
        pendingRoot = null
        // Only the first tab opens on the pending start page
        val tabRequests = requests.mapIndexed { i, req ->
            TabRequest(req.rootUrl, if (startPageUrl != null && i == 0) startPageUrl else null)
        }
        // Tabs past maxPipelines get no pipeline and are left out of the bottom navigation
        // below.
        val pipelinedRequests = tabRequests.take(multi.maxPipelines).map { request ->
            val factory = multi.contentRequestPipelineCreator
            // A stack, binding and intake are requested for each tab from the creator held by
            // multi, not from the contentRequestPipelineCreator constructor field.
            val contentStack = factory.contentStackProvider()
            val binding = factory.primaryBindingFactory(contentStack)
            val handler = binding.handler
            val tracker = binding.tracker
            val intake = ContentRequestIntake(handler)
            // The request intake is attached to its stack before the linked pipeline is built.
            factory.configContentStackAndContentIntake(contentStack, intake)
            ContentRequestPipelineLinked(request.rootRenviTro, intake, contentStack, tracker, request.startPageUrl)
        }
        // Dispatch starts at index 0 on the controller's scope and is not awaited here.
        multi.scope.launch {
            // Example: with maxPipelines 3 and five requests, three pipelines are dispatched,
            // starting from index 0.
            multi.dispatchPendingRequest(pipelinedRequests, 0)
        }
        // One badge, driven by the sequencer's unread counts, goes to whichever tab has the id
        // messaging.
        val messagingTabBadge = ContentTabBadge(apiSequencer.unreadCounts)
        // Uses the same take limit and order as the pipelines, so tab i lines up with pipeline i.
        val tabConfigs = requests.take(multi.maxPipelines).map { req ->
            if (req.id == "messaging") {
                BottomTabConfiguration(req, messagingTabBadge)
            } else {
                BottomTabConfiguration(req)
            }
        }
        // This call suspends until setTabs has run on the main thread, while the pipeline dispatch
        // launched above may still be in progress.
        withContext(Dispatchers.Main) {
            bottomNavigationViewModel.setTabs(tabConfigs)
        }
    }

    fun createRootTabs(url: String?): List<ContentTabConfiguration> {
        // Wraps the URL in one tab with empty strings for the other three arguments; null or
        // unparsable input gives an empty list, so dispatchRequests builds no pipelines and sets
        // an empty tab list.
        return RenviTroCreator.create(url)?.let { listOf(ContentTabConfiguration("", "", it, "")) } ?: emptyList()
    }
}
