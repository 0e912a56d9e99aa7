package welbemex.tordelor.content

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import api.HelloRequest
import app.api.UserMenuApiResponse
import app.content.ContentRequest
import app.content.ContentSnackbar
import app.dependencies.AppDependencies
import app.dependencies.urlFlow
import app.tordelor.data.TordelorData
import app.menu.adapter.MenuUrlNavigator
import app.module.ActivityResult
import app.navbar.PermissionRequests
import dependency.DependencyFactory
import edu.tarleton.m.R
import edu.tarleton.m.databinding.ScreenViewModelBinding
import app.renvitro.RenviTroCreator
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import welbemex.tordelor.application.TordelorApplication
import welbemex.tordelor.cookies.AppExitCookieCleanupService
import session.SessionHelper
import sessionvalue.SessionValue

class TordelorContentActivity : AppCompatActivity() {
    /**
     * Dependencies are built on first use. The application must be a TordelorApplication, or the
     * cast throws.
     */
    private val componentHolder = lazy {
        DependencyFactory.create(application as TordelorApplication)
    }

    private val contentStateHolder = lazy {
        component.contentState()
    }

    /**
     * Created on first access and anchored above bottom_navigation, so it must not be read before
     * setContentView runs.
     */
    internal val snackbarHolder = lazy {
        findViewById<ViewGroup>(android.R.id.content)
            .let {
                with(ContentSnackbar.FACTORY) {
                    it.create(contentStateHolder.value)
                }
            }.apply {
                setAnchorView(R.id.bottom_navigation)
            }
    }

    val component: AppDependencies by componentHolder

    /**
     * Returns true if the intent specified a url
     */
    fun handleIntent(intent: Intent?): Boolean {
        if (intent == null) {
            return false
        }
        // The intent's own data is tried first, then the "url" string extra. If neither yields a
        // url, nothing is launched.
        val url = RenviTroCreator.fromIntent(intent)
            ?: intent.extras?.getString("url")?.let { RenviTroCreator.create(it) }
            ?: return false

        val resolver = component.messagingTabResolver()
        // The login authority comes from _kgologin_authority. A null authority becomes an empty
        // string.
        val request = ContentRequest(url, TordelorData(url.getFirstParameter("_kgologin_authority").orEmpty()))
        // Resolution runs on the resolver's scope, so true is returned before the request
        // completes.
        resolver.coroutineScope.launch {
            resolver.resolveRequest(url, request)
        }

        return true
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded on the event bus as an ActivityResult.
        component.eventBus().post(ActivityResult(requestCode, resultCode, data))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(component) {
            // Runs before the layout is bound.
            contentController().initialize()
        }

        with(component.screenViewModel()) {
            DataBindingUtil.setContentView<ScreenViewModelBinding>(
                this@TordelorContentActivity,
                R.layout.screen_view_model,
            ).apply {
                viewModel = this@with
                lifecycleOwner = this@TordelorContentActivity
            }
        }
        contentStateHolder.value.liveData.observe(this, ContentStateObserver(this))
        lifecycleScope.launch {
            val signalUrlGate = component.versionCheckActivityHelper()
            // Collection stops when lifecycleScope is cancelled. Each emission opens the current
            // launchUrlFlow launchUrl, not the emitted value, unless isModo4(null) is true.
            component.launchUrlStore().urlFlow.collect {
                if (signalUrlGate.isModo4(null)) return@collect
                val info = component.launchUrlStore().launchUrlFlow.first()
                val sessionValue = SessionHelper.token?.let { SessionValue(it) } ?: SessionValue(info.siteUrl)
                // The module screen runs on the event's site: that site's hello, home page and menu.
                HelloRequest.siteUrl = info.siteUrl
                HelloRequest.pending = true
                MenuUrlNavigator.open(
                    this@TordelorContentActivity,
                    RenviTroCreator.create(info.launchUrl)
                )
            }
        }

        // The bar's user-menu control follows the site's user menu.
        lifecycleScope.launch { component.userMenu().collect { userMenu = it; invalidateOptionsMenu() } }

        // Runs last, after the observers above are attached.
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionRequests.handleResult(requestCode, grantResults)
    }

    override fun onStart() {
        super.onStart()
        component.onScreenStarted(this)
    }

    override fun onStop() {
        super.onStop()
        component.onScreenStopped()
    }

    override fun onResume() {
        super.onResume()
        // Starts the service only while its started flag is false.
        if (AppExitCookieCleanupService.isRunning.not()) {
            startService(Intent(this, AppExitCookieCleanupService::class.java))
        }
    }

    /** The site's user menu, whose control is on the bar while it has one. */
    private var userMenu: UserMenuApiResponse? = null

    /** The control: its view is the popup's anchor; labelled openLabel, else a placeholder icon and menu_open. */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val userMenu = userMenu ?: return super.onCreateOptionsMenu(menu)
        menu.add(Menu.NONE, R.id.anchor, Menu.NONE, userMenu.openLabel ?: getString(R.string.menu_open))
            .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
            .apply { if (userMenu.openLabel == null) setIcon(R.drawable.user_menu_placeholder) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val userMenu = userMenu.takeIf { item.itemId == R.id.anchor } ?: return super.onOptionsItemSelected(item)
        component.presentUserMenu(userMenu)
        return true
    }

    override fun onBackPressed() {
        // backHandler gets the first chance. The default back behavior runs only if it does not
        // consume the press.
        if (component.backHandler().consumeBackPress().not()) {
            super.onBackPressed()
        }
    }

    companion object {
        const val STATE_NONE = 0
    }
}
