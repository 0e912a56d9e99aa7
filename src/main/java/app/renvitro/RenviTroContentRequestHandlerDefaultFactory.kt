/*
 * Holds the shared dependencies and builds from them the list of renviTro handlers and the
 * biometric challenge UI. Each createHandlers call builds new handler instances. The site and app
 * switch handlers share one LaunchUrlStore, and several handlers share one coroutine scope.
 * Activity access is split two ways. The plugin and external-browser handlers get a suspending
 * getter through ActivityGetterReference. The native handler instead gets
 * ActivityMonitorStateGetter, which reads currentActivity on each call and may return null.
 */
package app.renvitro

import android.content.Context
import app.api.SitesConfig
import app.biometric.BiometricAuthenticationChallengeUi
import app.content.ContentDownloader
import app.content.ContentRequest
import app.content.pipeline.ContentRequestHandler
import app.tordelor.data.LaunchUrlStore
import app.login.LoginParamsHandler
import app.module.ActivityLifecycleMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

class RenviTroContentRequestHandlerDefaultFactory(
    val coroutineScope: CoroutineScope,
    val context: Context,
    val loginParamsHandler: LoginParamsHandler,
    val siteRequestRepository: LaunchUrlStore,
    val sitesApiResponse: StateFlow<SitesConfig>,
    val activityLifecycleMonitor: ActivityLifecycleMonitor,
    val contentDownloader: ContentDownloader,
    val handlerFactory: () -> ContentRequestHandler,
    val onContentRequest: (ContentRequest) -> Unit,
    val topNavigationBarThemeBackgroundColor: Flow<Int?>
) {
    /**
     * This suspends on the monitor's getActivity before building anything. The UI is therefore
     * built with the Activity obtained at call time and runs in the factory's coroutine scope.
     */
    suspend fun createBiometricAuthenticationChallengeUi(
        siteUrl: String,
        onSuccess: (Unit) -> Unit,
        onFailure: (String) -> Unit
    ): BiometricAuthenticationChallengeUi {
        val activity = activityLifecycleMonitor.getActivity()
        return BiometricAuthenticationChallengeUi(
            activity,
            coroutineScope,
            siteUrl,
            onSuccess,
            onFailure
        )
    }

    /** The KGO URL handlers in their chain order: site switch, app switch, download, plugin, native app, contact, intent, external and internal browser. */
    fun createHandlers(): List<ContentRequestHandler> = listOf(
        SiteSwitchRenviTroContentRequestHandler(siteRequestRepository, sitesApiResponse, coroutineScope),
        AppSwitchRenviTroContentRequestHandler(siteRequestRepository, coroutineScope),
        DownloadRenviTroContentRequestHandler(StartDownloadReference(contentDownloader)),
        PluginRenviTroContentRequestHandler(coroutineScope, ActivityGetterReference(activityLifecycleMonitor)::invoke),
        NativeRenviTroContentRequestHandler(ActivityMonitorStateGetter(this)),
        ContactRenviTroContentRequestHandler(context),
        IntentRenviTroContentRequestHandler(context),
        ExternalBrowserRenviTroContentRequestHandler(
            coroutineScope,
            ActivityGetterReference(activityLifecycleMonitor)::invoke,
            topNavigationBarThemeBackgroundColor
        ),
        InternalBrowserRenviTroContentRequestHandler(onContentRequest),
    )
}
