/*
 * Accepts login requests whose renviTro is not internal and opens them in a TabLoginActivity
 * started for result. The presenter's loginShowing flag, checked and set while locked on the
 * presenter, lets only one such screen be requested at a time. The launch runs in the presenter's
 * scope so it can suspend for the current activity and the first theme colour.
 */
package externallogin

import android.content.Context
import android.content.Intent
import app.content.ContentRequest
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestResult
import app.logging.Logger
import app.menu.adapter.MenuAdapterHelper
import app.navbar.NavBarHelper
import app.util.logTag
import edu.tarleton.m.R
import java.io.Serializable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import welbemex.tordelor.activity.LoginActivity
import welbemex.tordelor.activity.TabLoginActivity

class ExternalLoginRequestHandler(
    private val presenter: ExternalLoginContentPresenter,
    private val context: Context,
    private val topNavigationBarThemeBackgroundColor: Flow<Int?>
) : ContentRequestHandler {

    companion object {
        init {
            logTag("ExternalLoginRenviTroContentRequestHandler")
        }
    }

    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean {
        val renviTro = contentRequest.renviTro
        // All three checks must pass; internal login renviTros go to InternalLoginRequestHandler
        // instead.
        return (renviTro.needsLogin() && NavBarHelper.isLoginRenviTro(renviTro) && !NavBarHelper.isInternalLoginRenviTro(renviTro)).also {
            Logger.d("canHandleContentRequest: $it")
        }
    }

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        val renviTro = contentRequest.renviTro
        // The lock makes the check-and-set atomic, so two concurrent requests cannot both read
        // false and launch two screens.
        synchronized(presenter) {
            if (!presenter.loginShowing) {
                presenter.loginShowing = true
                // Open the login screen on top of the current activity
                presenter.coroutineScope.launch {
                    presenter.activityLifecycleMonitor.getActivity().let { activity ->
                        val intent = Intent(activity, TabLoginActivity::class.java)
                        intent.putExtra(
                            LoginActivity.LOGIN_URL_EXTRA,
                            NavBarHelper.createLoginUrl(activity, renviTro, null)
                        )
                        // The key comes from a string resource. first() suspends until the colour
                        // flow emits, and a null colour is stored as a null Serializable.
                        intent.putExtra(
                            context.getString(R.string.top_navigation_bar_theme_background_color),
                            topNavigationBarThemeBackgroundColor.first() as Serializable?
                        )
                        // Using TabLoginActivity.REQUEST_CODE lets the presenter's cancel filter
                        // match this activity's result.
                        MenuAdapterHelper.startForResult(activity, intent, TabLoginActivity.REQUEST_CODE)
                    }
                }
            } else {
                // A request that arrives while the flag is set is refused rather than queued.
                return ContentRequestResult.NotHandled(
                    contentRequest,
                    "External login content already being shown"
                )
            }
        }
        // Reached only after a launch was scheduled.
        return ContentRequestResult.Dismissed
    }
}
