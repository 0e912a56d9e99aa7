package app.dependencies

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.fragment.app.FragmentActivity
import api.HelloRequest
import app.api.ApiRequestRunner
import app.api.ApiRequests
import app.api.Hello
import app.api.HelloParser
import app.api.NavigationMenu
import app.api.PreferencesCache
import app.api.SequencerParams
import app.api.SessionState
import app.api.SitesConfig
import app.api.SitesConfigParser
import app.api.SitesConfigSerializer
import app.api.Tabbed
import app.api.UserMenuApiResponse
import app.applock.AppLockRepositoryImpl
import app.applock.AppLockShowCoroutine
import app.applock.AppLockUi
import app.bottomnav.BottomNavigationViewModel
import app.bottomnav.ViewModelWithLayoutId
import app.bottomnav.TabSelectionViewModel
import app.config.AppConfig
import app.content.AuthCancellationMonitorCoroutine
import app.content.ContentDownloader
import app.content.ContentInitializer
import app.content.ContentRequest
import app.content.ContentRequestRunner
import app.content.ContentStackBindingFactory
import app.content.ContentTabConfiguration
import app.content.InitializeSelectionJob
import app.content.InitializeTabObserverJob
import app.content.MessagingTabResolver
import app.content.MultiContentController
import app.content.MappedContentFlow
import app.content.ToolbarImageSelector
import app.content.ToolbarImageUrlsCoroutine
import app.api.ContentItem
import app.navbar.NavbarBackgroundConfiguration
import app.velriren.RenviTroApi
import app.content.RequestKind
import app.content.VersionCheckActivityHelper
import app.content.error.ContentRequestErrorHandler
import app.content.handler.CompositeContentRequestHandler
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestPipelineCreator
import app.content.pipeline.ContentRequestPipelineLinked
import app.content.pipeline.ContentRequestResult
import app.location.BestServiceLocationProvider
import app.logging.Logger
import app.login.LoginParamsHandler
import app.login.LoginResult
import app.login.LoginTokenHandler
import app.module.ActivityLifecycleMonitor
import app.module.ActivityResult
import app.observers.NavigationMenuViewModel
import app.observers.ScreenViewModel
import app.observers.SplashViewModel
import app.observers.TabbedContentViewModel
import app.observers.WebContentViewModelCreator
import app.plugin.PluginChannels
import app.plugin.PluginResultHandler
import app.plugin.RenviTroResult
import app.renvitro.PluginRenviTroContentRequestHandler
import app.renvitro.RenviTroContentRequestHandlerDefaultFactory
import app.renvitro.RenviTroCreator
import app.resources.ResourceProvider
import app.snackbar.TransientMessageHelper
import app.tordelor.data.CachedPageUpdate
import app.tordelor.data.LaunchUrlStore
import app.tordelor.data.PageRequest
import app.tordelor.data.UpdatedContentMessageRequest
import app.urlscheme.DefaultUrlSchemeContentRequestHandler
import app.urlscheme.WebContentHttpUrlSchemeContentRequestHandler
import content.modal.ModalContentPresenter
import edu.tarleton.m.R
import externallogin.ExternalLoginContentPresenter
import externallogin.LoginContentRequestHandler
import host.AnchorHost
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import stack.ContentStack
import usermenu.NavColors
import usermenu.MenuColors
import androidx.core.content.ContextCompat
import usermenu.SiteTheme
import usermenu2.PresentUserMenuCoroutine
import usermenu2.UserMenuLinkRouter
import welbemex.tordelor.activity.LoginActivity
import welbemex.tordelor.activity.TabLoginActivity
import welbemex.tordelor.application.TordelorApplication
import welbemex.tordelor.content.ContentState

/** Events of the content screen (activity results) for whoever listens. */
class EventBus {
    private val mutableEvents = MutableSharedFlow<Any>(extraBufferCapacity = 64)
    val events = mutableEvents.asSharedFlow()

    fun post(event: Any) {
        mutableEvents.tryEmit(event)
    }
}

/** Site and app switches asked for after the start (the start event itself is the start). */
val LaunchUrlStore.urlFlow get() = launchUrlFlow.drop(1)

/**
 * The content screen's component: creates the real classes and connects them. The site URL comes
 * from the launch URL store (the manifest's TordelorURL, or its preference override); the hello
 * request gives the tabs, one pipeline each.
 */
class AppDependencies(private val application: TordelorApplication) {
    private val coroutineScope = MainScope()
    private val eventBus = EventBus()
    private val activityResults = eventBus.events.filterIsInstance<ActivityResult>()
    private val activityLifecycleMonitor = ActivityLifecycleMonitor()
        .also { application.registerActivityLifecycleCallbacks(it) }
    private val launchUrlStore: LaunchUrlStore
    private val siteUrl: String

    init {
        GlobalPreferencesSupplier.context = application
        AppConfig.init(application)
        val metaData = application.packageManager
            .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA).metaData
        launchUrlStore = LaunchUrlStore(metaData ?: Bundle(), GlobalPreferencesSupplier())
        siteUrl = launchUrlStore.resolveLaunchUrl()
        // URLs are of the site the app is on: the module screen's once set (a site switch, the settings), else this one.
        val site = { HelloRequest.siteUrl ?: siteUrl }
        RenviTroCreator.init(site, site, { application.packageName })
    }

    private val hello = MutableStateFlow<Hello?>(null)
    private val siteTheme = MutableStateFlow<SiteTheme?>(null)
    private val sessionState = MutableStateFlow(SessionState(siteUrl, null))
    private val contentState = ContentState()
    private val screenViewModel = ScreenViewModel()
    private val resourceProvider = ResourceProvider(application)
    private fun color(id: Int) = ContextCompat.getColor(application, id)
    private val bottomNavigationViewModel = BottomNavigationViewModel(flowOf(NavColors(color(R.color.navBackgroundColor),
        color(R.color.navCheckedColor), color(R.color.navPressedColor), color(R.color.navBadgeBackgroundColor), color(R.color.navBadgeTextColor))))
    private val tabSelectionViewModel = TabSelectionViewModel(bottomNavigationViewModel) { id ->
        (hello.value?.navigation as? Tabbed)?.tabInfos?.indexOfFirst { it.id == id } ?: -1
    }
    private val tabbedContentViewModel = TabbedContentViewModel(siteTheme)
    /** The site's theme with the app's colours (colors.xml) where the site gives none (or gives no site configuration). */
    private fun themeOf(site: SiteTheme?) = (site ?: SiteTheme(null)).run {
        copy(titleColor = titleColor ?: color(R.color.titleColor),
            topNavigationBarThemeBackgroundColor = topNavigationBarThemeBackgroundColor ?: color(R.color.topNavigationBarColor),
            menuBackground = menuBackground ?: color(R.color.menuBackgroundColor), menuText = menuText ?: color(R.color.menuTextColor),
            menuAccent = menuAccent ?: color(R.color.menuAccentColor))
    }
    private val topBarColor = siteTheme.filterNotNull().map { it.topNavigationBarThemeBackgroundColor }
    private val navigationMenuViewModel = NavigationMenuViewModel(
        hello.map { it?.navigation as? NavigationMenu }, siteTheme.map { it?.run { MenuColors(menuBackground!!, menuText!!, menuAccent!!) } }
    ) { multi.addRequest(ContentRequest(it)) }

    private suspend fun currentActivity() = activityLifecycleMonitor.getActivity() as AppCompatActivity

    private val loginParamsHandler = LoginParamsHandler()
    private val appLockRepository = AppLockRepositoryImpl()
    /** A completed tab login's kgo://login URL goes to the site for its login token reply. */
    private val loginTokenHandler = LoginTokenHandler(siteUrl, sessionState, appLockRepository).also { handler ->
        activityResults.filter { it.requestCode == TabLoginActivity.REQUEST_CODE && it.resultCode == Activity.RESULT_OK }
            .onEach { result -> result.data?.data?.let { handler.handleLoginUrl(it) } }.launchIn(coroutineScope)
    }
    private val appLockUi = AppLockUi(appLockRepository, coroutineScope, loginTokenHandler::logout)
    private val externalLoginContentPresenter = ExternalLoginContentPresenter(coroutineScope, activityLifecycleMonitor,
        loginTokenHandler.responses, activityResults)

    /** A callback login: its page in LoginActivity, whose kgo://login reply hands back the code. */
    private suspend fun performLogin(url: String, onCode: (String) -> Unit, onCancel: (String) -> Unit): LoginResult {
        val activity = currentActivity()
        activity.startActivityForResult(Intent(activity, LoginActivity::class.java).putExtra(LoginActivity.LOGIN_URL_EXTRA, url),
            CALLBACK_LOGIN_REQUEST_CODE)
        val result = activityResults.first { it.requestCode == CALLBACK_LOGIN_REQUEST_CODE }
        val code = result.data?.data?.getQueryParameter(LoginParamsHandler.CODE)
        if (result.resultCode == Activity.RESULT_OK && code != null) {
            onCode(code)
            return LoginResult.Success(code)
        }
        onCancel(url)
        return LoginResult.Cancelled(url)
    }

    /** The in-app browser for kgo internal-browser URLs: a modal whose chain has no KGO URL handlers, so it doesn't hand them back. */
    private val internalBrowser by lazy {
        val factory = ContentStackBindingFactory(application, { loadTabs() }, coroutineScope, getActivity = { activityLifecycleMonitor.getActivity() })
        modalContentPresenter(ContentRequestPipelineCreator(coroutineScope, ::ContentStack, factory, factory))
    }
    private val preferencesCache = PreferencesCache(GlobalPreferencesSupplier)
    /** The site's list of sites for site switches: the cached one until the site's reply (loadSites) comes. */
    private val sitesConfig = MutableStateFlow(preferencesCache[PreferencesCache.PREF_SITES_API_RESPONSE_KEY, SitesConfigParser]
        ?: SitesConfig(emptyList(), emptyList()))
    private val contentDownloader = ContentDownloader(application)
    private val renviTroHandlers = RenviTroContentRequestHandlerDefaultFactory(coroutineScope, application, loginParamsHandler,
        launchUrlStore, sitesConfig, activityLifecycleMonitor, contentDownloader,
        { DefaultUrlSchemeContentRequestHandler(application) }, { internalBrowser.show(it) }, topBarColor)
    private val locationProvider = BestServiceLocationProvider(application, activityLifecycleMonitor,
        activityResults)

    private val bindingFactory = ContentStackBindingFactory(application, { loadTabs() }, coroutineScope,
        locationProvider = locationProvider, renviTroHandlers = renviTroHandlers,
        getActivity = { activityLifecycleMonitor.getActivity() }) { stack, tracker ->
        LoginContentRequestHandler(application, coroutineScope, { WebContentHttpUrlSchemeContentRequestHandler(stack, tracker) },
            loginParamsHandler, externalLoginContentPresenter, ::performLogin, topBarColor)
    }
    /** Requests marked for the modal, ahead of a tab's chain: the initializer's modal presenter shows them (its chain, the secondary binding, loads them). */
    private val modalRequestHandler: ContentRequestHandler = object : ContentRequestHandler {
        override fun canHandleContentRequest(contentRequest: ContentRequest) = contentRequest.isShowInModal
        override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult =
            ContentRequestResult.Dismissed.also { initializer.modalContentPresenter.show(contentRequest) }
    }
    private val pipelineCreator = ContentRequestPipelineCreator(coroutineScope, ::ContentStack,
        { bindingFactory(it).run { copy(handler = CompositeContentRequestHandler(listOf(modalRequestHandler, handler))) } }, bindingFactory)
    private val multi = MultiContentController(coroutineScope, pipelineCreator)

    private fun modalContentPresenter(creator: ContentRequestPipelineCreator = pipelineCreator) = ModalContentPresenter(
        coroutineScope, siteTheme.filterNotNull(), ContentRequestErrorHandler(), ::currentActivity, creator, ContentRequestRunner())

    /** The user menu's links: each a request of the active tab. */
    private val userMenuLinkRouter = UserMenuLinkRouter(multi::addRequest, multi::addRequest, multi::addRequest)

    private val initializer = ContentInitializer(
        coroutineScope, SequencerParams(emptyFlow()), multi, pipelineCreator,
        activityResults, modalContentPresenter(), modalContentPresenter(),
        sessionState, null, loginTokenHandler, launchUrlStore, siteTheme.filterNotNull(),
        usermenu2.UserMenuPresenterParams(coroutineScope, resourceProvider, {
            val activity = currentActivity()
            object : AnchorHost { override fun <T : View> findViewById(id: Int): T? = activity.findViewById(id) }
        }, { link -> userMenuLinkRouter.routeLink(link) { it?.let(multi::addRequest) } }, { null },
            { multi.addRequest(ContentRequest(it)) }),
        screenViewModel, tabbedContentViewModel, bottomNavigationViewModel, tabSelectionViewModel,
        navigationMenuViewModel, Logger, null
    )

    /** The pages that updates.ContentUpdater's local broadcast (action "a") tells updated (PageContent[0]), as page URLs. */
    private val updatedPages = callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                intent.getStringArrayExtra("PageContent")?.firstOrNull()?.let { RenviTroCreator.create(it)?.getAbsoluteUrl() }?.let { trySend(it) }
            }
        }
        LocalBroadcastManager.getInstance(application).registerReceiver(receiver, IntentFilter("a"))
        awaitClose { LocalBroadcastManager.getInstance(application).unregisterReceiver(receiver) }
    }.shareIn(coroutineScope, SharingStarted.Eagerly)

    /** Plugin activities' results (request code 45; the URL in the "url" extra, as SearchModuleActivity returns it) open their URL. */
    private val pluginChannels = PluginChannels(coroutineScope).also { channels ->
        activityResults.filter { it.requestCode == PluginRenviTroContentRequestHandler.PLUGIN_REQUEST_CODE }.onEach {
            channels.sendResult(RenviTroResult(it.data?.getStringExtra("url").orEmpty(), it.data?.getBooleanExtra("isShowModally", false) == true))
        }.launchIn(coroutineScope)
    }
    /** At once while an activity is resumed, else (the legacy path) once one is. */
    private val pluginResultHandler = PluginResultHandler(coroutineScope, activityLifecycleMonitor,
        { activityLifecycleMonitor.currentActivity() != null }, multi::addRequest, multi::addRequest).apply { init(pluginChannels.resultFlow) }

    /** A tab's page view model, for the request on top of its stack: the page in a WebContentViewModel. */
    private val webContentViewModelCreator = WebContentViewModelCreator(coroutineScope, siteTheme.filterNotNull(),
        updatedPages.map { CachedPageUpdate(PageRequest(it), PageRequest(it)) }, updatedPages.map { UpdatedContentMessageRequest(it) },
        resourceProvider, TransientMessageHelper(::currentActivity, null),
        { contentDownloader.startDownload(it) })

    /** Deep links: the request goes to its tab's pipeline, and that tab shows. */
    private val messagingTabResolver = MessagingTabResolver(coroutineScope, hello.filterNotNull(), { index, request ->
        multi.addRequestToPipeline(index, request, false)
        multi.scope.launch {
            multi.state.first { it.pipelines.isNotEmpty() }
            multi.moveToPipeline(index, false, false)
        }
    }, { })

    /** When the content screen last went to the background (0: not since the app started). */
    private var stoppedAt = 0L
    internal fun onScreenStopped() {
        stoppedAt = SystemClock.elapsedRealtime()
    }

    /** The app lock, when the screen comes to the front with a stored lock whose timeout has passed since it left. */
    internal fun onScreenStarted(activity: FragmentActivity) {
        val timeout = appLockUi.repository.getLongestTimeout() ?: return
        if (stoppedAt != 0L && SystemClock.elapsedRealtime() - stoppedAt < timeout) return
        appLockUi.repository.refreshState()
        val lock = appLockUi.repository.currentAppLockResult
        if (lock.isLocked) coroutineScope.launch { AppLockShowCoroutine(appLockUi, activity, lock.authorities).run() }
    }

    fun contentState() = contentState
    internal fun messagingTabResolver() = messagingTabResolver
    fun eventBus() = eventBus
    internal fun contentController() = multi
    fun screenViewModel() = screenViewModel
    fun versionCheckActivityHelper() = VersionCheckActivityHelper(application)
    fun launchUrlStore() = launchUrlStore
    internal fun backHandler() = multi
    /** The site's user menu (the hello reply's), null while it gives none. */
    fun userMenu() = hello.map { it?.userMenu }
    /** Shows the user menu's popup, dropped from the screen's anchor view. */
    fun presentUserMenu(userMenu: UserMenuApiResponse) = with(initializer.userMenuPresenter) {
        scope.launch { PresentUserMenuCoroutine(this@with, userMenu.footer, userMenu).present() }
    }

    /** Starts the content: the screen's parts, the tab jobs, the login monitor and the hello request. */
    internal fun MultiContentController.initialize() {
        screenViewModel.content.value = tabbedContentViewModel
        // The splash shows until the hello reply gives the tabs.
        tabbedContentViewModel.tabs.value = listOf(SplashViewModel())
        screenViewModel.bottomNavigation.value = bottomNavigationViewModel
        screenViewModel.navigationMenu.value = navigationMenuViewModel
        coroutineScope.launch { InitializeTabObserverJob(initializer).run() }
        coroutineScope.launch { InitializeSelectionJob(initializer).run() }
        if (initializer.authMonitorStarted.compareAndSet(false, true)) {
            sessionState.onEach { AuthCancellationMonitorCoroutine(initializer)(it) }.launchIn(coroutineScope)
        }
        val viewModels = mutableMapOf<Pair<ContentRequest, ContentRequestPipelineLinked>, ViewModelWithLayoutId>()
        // Each tab shows the page on top of its stack, or its root page while the stack is empty.
        state.map { it.pipelines }.distinctUntilChanged().flatMapLatest { pipelines ->
            combine(pipelines.map { pipeline ->
                pipeline.state.stackState.map { (it?.request ?: ContentRequest(pipeline.linkNavigator, kind = RequestKind.Initial)) to pipeline }
            }) { it.toList() }
        }.onEach { requests ->
            tabbedContentViewModel.tabs.value = requests.map { viewModels.getOrPut(it) { webContentViewModelCreator.create(it.first, it.second) } }
        }.launchIn(coroutineScope)
        state.onEach {
            if (it.activeIndex >= 0) {
                tabbedContentViewModel.selectedTab.value = it.activeIndex
                if (bottomNavigationViewModel.selectedTabIndex.value != it.activeIndex) {
                    bottomNavigationViewModel.selectedTabIndex.value = it.activeIndex
                }
            }
        }.launchIn(coroutineScope)
        // The top bar's image: the active tab's toolbar image (a menu site's topNavBarImageUrl), shown on site home (the
        // active tab's root page) where the site has a top bar there.
        combine(MappedContentFlow(hello.map { ContentItem(it?.navigation) }), hello.filterNotNull(), state) { menu, reply, s ->
            @Suppress("UNCHECKED_CAST")
            ToolbarImageSelector(s.activeIndex, ToolbarImageUrlsCoroutine()(menu, reply.siteConfig?.topNavBarImageUrl) as List<Any>).select()
        }.distinctUntilChanged().onEach { NavbarBackgroundConfiguration.imageSource.value = it as RenviTroApi? }.launchIn(coroutineScope)
        combine(hello, state.flatMapLatest { s -> s.pipelines.getOrNull(s.activeIndex)?.let { pipeline ->
            pipeline.state.stackState.map { (it?.request?.renviTro ?: pipeline.linkNavigator) == pipeline.linkNavigator } } ?: flowOf(false)
        }) { reply, home -> home && reply?.siteConfig?.siteHomeHasTopHavBar == true }
            .distinctUntilChanged().onEach { NavbarBackgroundConfiguration.loading.value = it }.launchIn(coroutineScope)
        loadTabs()
    }

    /** The hello request for the site, then one tab per tab of its navigation (else the site's root). */
    private fun loadTabs() {
        coroutineScope.launch {
            val reply = try {
                HelloParser(ApiRequests(ApiRequestRunner(), coroutineScope).requestHelloJson(siteUrl, emptyMap()))
            } catch (e: Exception) {
                Logger.warn("hello failed: $e")
                contentState.liveData.value = application.getString(R.string.content_error)
                return@launch
            }
            if (contentState.liveData.value != null) contentState.liveData.value = null
            siteTheme.value = themeOf(reply.siteConfig?.siteTheme)
            hello.value = reply
            val tabs = (reply.navigation as? Tabbed)?.tabInfos?.mapNotNull { tab ->
                runCatching { RenviTroCreator.create(tab.rootUrl) }.getOrNull()
                    ?.let { ContentTabConfiguration(tab.id.orEmpty(), tab.title.orEmpty(), it, tab.title.orEmpty()) }
            }
            initializer.dispatchRequests(tabs ?: initializer.createRootTabs(siteUrl))
            loadSites()
        }
    }

    /** The site's list of sites (tordelor/sites.json, beside the hello reply), kept in the preferences cache. */
    private fun loadSites() = coroutineScope.launch {
        try {
            val sites = SitesConfigParser(ApiRequestRunner().run(siteUrl.removeSuffix("/") + "/tordelor/sites.json"))
            preferencesCache.put(PreferencesCache.PREF_SITES_API_RESPONSE_KEY, sites, SitesConfigSerializer)
            sitesConfig.value = sites
        } catch (e: Exception) {
            Logger.warn("sites failed: $e")
        }
    }

    private companion object {
        /** The request code that performLogin starts LoginActivity with, for a callback login. */
        const val CALLBACK_LOGIN_REQUEST_CODE = 0
    }
}
