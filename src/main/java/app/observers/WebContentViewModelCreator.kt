package app.observers

import app.content.ContentRequest
import app.content.pipeline.ContentRequestPipelineBase
import app.interceptor.ContentInterceptor
import app.page.PageError
import app.api.MenuBase
import app.page.PageOptions
import app.resources.ResourceProvider
import app.snackbar.TransientMessageHelper
import app.tordelor.data.CachedPageUpdate
import app.tordelor.data.UpdatedContentMessageRequest
import app.webview.TordelorContentWebViewClient
import app.webview.WebContentData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import usermenu.SiteTheme

/**
 * Makes the view model of a web page for a content request: a [WebViewViewModel] of the request's
 * URL, in a [WebContentViewModel]. [updatedContent] is filtered to the messages whose base URL the
 * page's URL starts with. The page's tab pipeline takes its links and reloads; its tracker, the
 * page's requests.
 */
class WebContentViewModelCreator(
    private val scope: CoroutineScope,
    private val siteTheme: Flow<SiteTheme>,
    private val cachedPageUpdates: Flow<CachedPageUpdate>,
    private val updatedContent: Flow<UpdatedContentMessageRequest>,
    private val resourceProvider: ResourceProvider,
    private val transientMessageHelper: TransientMessageHelper,
    private val makeDownloadRequest: suspend (ContentRequest) -> Unit,
    /** Makes a page's browser control (ContentLoader, ContentLoaderMapper). */
    val browserControlFactory: (CoroutineScope, (PageError) -> Unit) -> BrowserControl = ::BrowserControl,
) {
    /** The page's menu is the request's ([ContentRequest.menu]), carried on to its reloads. */
    fun create(contentRequest: ContentRequest, pipeline: ContentRequestPipelineBase): WebContentViewModel {
        val url = contentRequest.renviTro.getAbsoluteUrl() ?: contentRequest.renviTro.getOriginalUrl().orEmpty()
        val page = WebViewViewModel(
            scope, WebContentData(url, null, null, Charsets.UTF_8.name(), PageOptions.fromUrl(url)), siteTheme,
            cachedPageUpdates, updatedContent.filter { url.startsWith(it.baseUrl) }, resourceProvider,
            transientMessageHelper, pipeline.intake::handle, makeDownloadRequest
        ) { contentRequest.menu as? MenuBase }
        page.pageLiveData.value = TordelorContentWebViewClient(pipeline.javaScriptPostInterceptHelper,
            { object : ContentInterceptor {} }, pipeline.intake::handle) { it?.let(NavigationParentUpdater(pipeline)) }
        return WebContentViewModel(page, this, contentRequest.renviTro)
    }
}
