package app.observers

import android.webkit.WebChromeClient
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.content.ContentRequest
import app.content.pipeline.ContentRequestResult
import app.bottomnav.ViewModelWithLayoutId
import app.renvitro.RenviTroCreator
import app.tordelor.data.CachedPageUpdate
import app.tordelor.data.PageRequest
import app.tordelor.data.UpdatedContentMessageRequest
import app.navbar.UiEventFlow
import app.page.PageError
import app.api.MenuBase
import app.resources.ResourceProvider
import app.snackbar.SnackbarResult
import app.snackbar.TransientMessageHelper
import app.snackbar.TransientMessageHelper.Action
import app.snackbar.TransientMessageHelper.Config
import app.snackbar.TransientMessageHelper.ShortLength
import app.ui.ViewState
import app.util.nullIfBlank
import app.webview.TordelorContentWebViewClient
import app.webview.NoPageNavigation
import app.webview.PageData
import app.webview.WebContentData
import edu.tarleton.m.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import usermenu.SiteTheme

/**
 * Identity rests on urlConfig alone, so two instances for the same initial page compare equal
 * whatever their live state.
 */
class WebViewViewModel(
    private val scope: CoroutineScope,
    /** Initial web page data */
    val urlConfig: WebContentData,
    /** A Flow that publishes the site theme */
    siteTheme: Flow<SiteTheme>,
    /** Flow of request updates that might be relevant to this view model */
    cachedPageUpdates: Flow<CachedPageUpdate>,
    /** Flow of new content requests that are relevant to this request */
    private val updatedContentMessageRequests: Flow<UpdatedContentMessageRequest>,
    /** Used to retrieve string resources */
    val resourceProvider: ResourceProvider,
    /** Used to create transient messages */
    private val transientMessageHelper: TransientMessageHelper,
    /** Handles the content request for the current page */
    private val handleContentRequest: (ContentRequest) -> ContentRequestResult,
    /** Starts a download for a content request */
    val makeDownloadRequest: suspend (ContentRequest) -> Unit,
    /** Used to generate the current page's menu contents */
    private val createMenu: (WebViewViewModel) -> MenuBase?
) : ViewModelWithLayoutId(R.layout.web_view_view_model) {

    /**
     * The page's web view client, set by its creator (WebContentViewModelCreator); the source for [pageData].
     */
    val pageLiveData = MutableLiveData<TordelorContentWebViewClient>()

    /** Set by the view */
    val webChromeClient = MutableLiveData<WebChromeClient?>()

    val themeLiveData = siteTheme.asLiveData()

    val stateLiveData = MutableLiveData<ViewState>()
    val errorLiveData = MutableLiveData<PageError>()

    /**
     * Page data published by the current web view client
     */
    val pageData = pageLiveData.switchMap { client -> client.pageData.asLiveData() }

    /**
     * Navigation info of the current page, or [NoPageNavigation] when there is none
     */
    val pageInfo = pageData.map { page -> page?.webViewNavigation ?: NoPageNavigation }

    val isLoading = MutableLiveData<Boolean>()
    /**
     * Read-only view of isLoading.
     */
    val loading: LiveData<Boolean> = isLoading

    /**
     * Cached page updates that belong to this view model's url
     */
    private val filteredPageUpdates = cachedPageUpdates
        .filter {
                // Matched against the initial request url, not the page currently shown, so later
                // navigation does not change which updates get through.
                update -> update.request.url == urlConfig.requestUrl
        }

    val pageUpdates = UiEventFlow(filteredPageUpdates).asLiveData()

    /** Urls of the updated pages */
    private val urlFlow = UiEventFlow(
        filteredPageUpdates
            .map { update ->
                update.content.url }
    ).asLiveData()

    /** Current url, taken from the loaded page or from a cached update */
    val currentUrl = MediatorLiveData<String?>().apply {
        // Whichever source emitted last wins, and a null page clears the url.
        addSource(pageData) { page -> value = page?.url }
        addSource(urlFlow) { url -> value = url.content as String? }
    }

    /**
     * There is no replay, so a signal emitted before anything collects reloadFlow is never
     * delivered.
     */
    val channel = MutableSharedFlow<Unit>()

    /**
     * See [UiEventFlow]
     */
    val reloadFlow = UiEventFlow(upstream = channel).asLiveData()

    val isEnabled = MutableLiveData(true)

    /** Starts a download when a clicked url maps to a content request */
    val urlClickHandler: (String) -> Unit = { url: String ->
        ContentRequest.fromUrl(url)?.let { request ->
            scope.launch { makeDownloadRequest(request) }
        }
    }

    var retryCount = 0

    /**
     * Kept so requestPageLoad can dismiss the message that offered the reload.
     */
    var transientMessage: SnackbarResult? = null

    /**
     * Both collectors live as long as scope, and cancelling it stops them.
     */
    init {
        scope.launch {
            pageData.asFlow()
                .collect(
                    PageStateCollector(viewModel = this@WebViewViewModel)
                )
        }
        scope.launch { updatedContentMessageRequests.collect(TransientMessageCollector(viewModel = this@WebViewViewModel)) }
    }

    class PageStateCollector(private val viewModel: WebViewViewModel) : FlowCollector<PageData?> {
        /**
         * LiveData values are set on the main thread. A null page leaves the loading flag as it
         * was.
         */
        override suspend fun emit(value: PageData?) = withContext(Dispatchers.Main) {
            if (value != null) {
                viewModel.isLoading.value = false
            }

        }
    }

    class TransientMessageCollector(private val viewModel: WebViewViewModel) : FlowCollector<UpdatedContentMessageRequest> {
        override suspend fun emit(value: UpdatedContentMessageRequest) {
            val message = viewModel.resourceProvider.getString(R.string.updateScreen)
            val action = Action(viewModel.resourceProvider.getString(R.string.reload)) { viewModel.requestPageLoad() }
            // Each request shows a new message and replaces the stored reference. An earlier
            // message is not dismissed here.
            viewModel.transientMessage = viewModel.transientMessageHelper.show(
                Config(message = message, action = action, length = ShortLength)
            )
        }

    }

    /**
     * Sets LiveData values, so it must be called on the main thread. The reload action also calls
     * it.
     */
    fun requestPageLoad() {
        isLoading.value = true
        transientMessage?.dismiss()

        // A blank or missing page url falls back to the initial request url. For example, ""
        // becomes urlConfig.requestUrl.
        pageData.value?.url
            .nullIfBlank()
            .let {
                it ?: urlConfig.requestUrl
            }
            // Builds a content request for the current url and hands it to the request handler
            .let { url ->
            RenviTroCreator.create(url)?.let { renviTro ->
                ContentRequest(renviTro, PageRequest(url), menu = createMenu(this))
            }
        }?.let { requestFromUrl ->
            handleContentRequest(requestFromUrl)
        }
    }

    /** Scrolls the page to the top (through reloadFlow). */
    fun launchScrollToTop() = scope.launch { ScrollToTopCoroutine(this@WebViewViewModel).run() }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WebViewViewModel

        if (urlConfig != other.urlConfig) return false

        return true
    }

    /**
     * Uses the same single field as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        return urlConfig.hashCode()

    }
}
