/*
 * Tests for LoginContentRequestHandler inside the chain that ContentStackBindingFactory assembles,
 * next to a web-content handler that pushes any http request. Requests carrying _kgologin_action
 * are routed by that action. A login on the site is rewritten to a login page with a returnURL. A
 * login typed external starts TabLoginActivity through ExternalLoginContentPresenter on the
 * resumed activity. Params and callback actions feed LoginParamsHandler. The login function given
 * to the handler reports the code c1 and succeeds, and the colour flow supplies the colour passed
 * to the login screen.
 */
package externallogin

import android.app.Activity
import app.api.LoginApiResponse
import app.content.ContentRequest
import app.content.ContentStackBindingFactory
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestResult
import app.login.LoginParamsHandler
import app.login.LoginResult
import app.module.ActivityLifecycleMonitor
import app.module.ActivityResult
import app.renvitro.RenviTroCreator
import app.tordelor.data.RequestData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stack.ContentStack
import welbemex.tordelor.activity.LoginActivity
import welbemex.tordelor.activity.TabLoginActivity

@RunWith(RobolectricTestRunner::class)
class LoginContentRequestHandlerTest {
    /**
     * Unconfined, so the handler's coroutines run inside the calling test.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * Tracks the resumed activity that an external login starts from.
     */
    private val monitor = ActivityLifecycleMonitor()
    /**
     * Activity results fed to the external presenter. Emitting a cancel frees it for another
     * login.
     */
    private val results = MutableSharedFlow<ActivityResult>()
    private val params = LoginParamsHandler()
    private val webContent = object : ContentRequestHandler {
        override fun canHandleContentRequest(contentRequest: ContentRequest) = contentRequest.renviTro.isHttp()
        override fun handleContentRequest(contentRequest: ContentRequest) = ContentRequestResult.AddToContentStack(contentRequest, false)
    }
    /**
     * The factory's handler lambda returns the login handler, which gets webContent through a
     * supplier. The chain is taken from a binding for a fresh stack.
     */
    private val chain = ContentStackBindingFactory(RuntimeEnvironment.getApplication(), {}) { _, _ ->
        LoginContentRequestHandler(RuntimeEnvironment.getApplication(), scope, { webContent }, params,
            ExternalLoginContentPresenter(scope, monitor, MutableSharedFlow<LoginApiResponse>(), results),
            { url, onCode, _ -> onCode("c1"); LoginResult.Success(url) }, flowOf(0xff0000))
    }(ContentStack()).handler

    /**
     * previous becomes previousRequest, whose URL the login rewrite uses as the return URL.
     */
    private fun request(url: String, previous: ContentRequest? = null): ContentRequest {
        RenviTroCreator.init({ "https://app.example.edu" }, { "https://site.example.edu" }, { "edu.tarleton.m" })
        return ContentRequest(RenviTroCreator.create(url)!!, RequestData(url, "GET", null), previousRequest = previous)
    }

    @After
    fun forgetTheUrls() { RenviTroCreator.getAppUrl = null }

    @Test
    fun internalLoginShowsTheRewrittenLoginPage() {
        // The login follows a home page, so returnURL points back to home, and the rewritten
        // request URL matches the parsed absolute URL.
        val result = chain.handleContentRequest(request("https://site.example.edu/login?_kgologin_action=login",
            request("https://site.example.edu/home")))
        val page = (result as ContentRequestResult.AddToContentStack).contentRequest
        assertTrue((page.request as RequestData).url.contains("/login?") && page.renviTro.getFirstParameter("returnURL")!!.startsWith("https://site.example.edu/home"))
        assertEquals(page.renviTro.getAbsoluteUrl(), (page.request as RequestData).url)
    }

    @Test
    fun externalLoginStartsOneLoginScreenUntilCancelled() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        monitor.onActivityResumed(activity)
        val login = request("https://sso.example.com/a?_renvitro_type=external&_kgologin_action=login")

        // The first attempt is Dismissed after TabLoginActivity is started for result. It gets the
        // URL without reserved parameters and the colour from the flow.
        assertEquals(ContentRequestResult.Dismissed, chain.handleContentRequest(login))
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TabLoginActivity.REQUEST_CODE, started.requestCode)
        assertEquals(TabLoginActivity::class.java.name, started.intent.component?.className)
        assertEquals("https://sso.example.com/a", started.intent.getStringExtra(LoginActivity.LOGIN_URL_EXTRA))
        assertEquals(0xff0000, started.intent.getSerializableExtra("top_navigation_bar_theme_background_color"))

        // While that screen is pending the same login is not handled, and a cancelled result makes
        // it start again.
        assertTrue(chain.handleContentRequest(login) is ContentRequestResult.NotHandled)
        runBlocking { results.emit(ActivityResult(TabLoginActivity.REQUEST_CODE, Activity.RESULT_CANCELED, null)) }
        assertEquals(ContentRequestResult.Dismissed, chain.handleContentRequest(login))
    }

    @Test
    fun loginParamsAndCallbackLoginReachTheParamsHandler() {
        // The params action stores the query parameters in the params handler.
        assertEquals(ContentRequestResult.Dismissed,
            chain.handleContentRequest(request("https://site.example.edu/p?_kgologin_action=params&_kgologin_state=s")))
        assertEquals("s", params.params.value["_kgologin_state"])
        // The callback action runs the login function, whose code c1 is stored under CODE.
        assertEquals(ContentRequestResult.Dismissed, chain.handleContentRequest(request("https://site.example.edu/c?_kgologin_action=callback")))
        assertEquals("c1", params.params.value[LoginParamsHandler.CODE])
    }
}
