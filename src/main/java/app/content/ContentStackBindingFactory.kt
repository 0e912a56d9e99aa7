package app.content

import android.content.Context
import app.content.handler.CompositeContentRequestHandler
import app.content.pipeline.ContentRequestHandler
import app.location.LocationProvider
import app.renvitro.RenviTroContentRequestHandlerDefaultFactory
import android.app.Activity
import app.urlscheme.DataUrlSchemeContentRequestHandler
import app.urlscheme.DefaultUrlSchemeContentRequestHandler
import app.urlscheme.KgoNativeUrlSchemeContentRequestHandler
import app.urlscheme.PluginHttpUrlSchemeContentRequestHandler
import app.urlscheme.WebCalUrlSchemeContentRequestHandler
import app.urlscheme.WebContentHttpUrlSchemeContentRequestHandler
import app.velriren.RenviTroApi
import garlelix.ConsoleContentRequestHandler
import garlelix.JavaScriptContentRequestHandler
import garlelix.NavigationContentRequestHandler
import garlelix.PageReadyContentRequestHandler
import garlelix.PageStateChangeContentRequestHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import stack.ContentStack

/**
 * Builds each content stack's handler chain and tracker: the binding factory that the pipeline
 * creator is given. The first handler that can handle a request handles it, so the list keeps the
 * order that the handlers' conditions need:
 *  1. the bridge (garlelix): page ready, page state change, console, navigation, then JavaScript;
 *  2. login (LoginContentRequestHandler);
 *  3. site switch, then app switch;
 *  4. download; 5. plugin, native app, contact, intent; 6. external and internal browser;
 *  7. the URL schemes: kgonative, webcal, data, plugin http, then web content
 *     (WebContentHttpUrlSchemeContentRequestHandler(contentStack, tracker));
 *  8. the catch-all DefaultUrlSchemeContentRequestHandler last.
 * Handlers are added to [handlers] in that order.
 * [resetAction] runs for kgonative://resetserver. The bridge's navigation/back goes back in the
 * stack; page/statechange URLs go to [pageStateChanges]; bridge actions run only where a location
 * provider and an activity getter are given.
 */
class ContentStackBindingFactory(
    private val context: Context,
    private val resetAction: () -> Unit,
    private val coroutineScope: CoroutineScope = MainScope(),
    val pageStateChanges: MutableSharedFlow<RenviTroApi> = MutableSharedFlow(),
    private val locationProvider: LocationProvider? = null,
    private val getActivity: (suspend () -> Activity)? = null,
    private val renviTroHandlers: RenviTroContentRequestHandlerDefaultFactory? = null,
    /** Builds a stack's LoginContentRequestHandler from the stack and its tracker (none when null). */
    private val loginHandler: ((ContentStack, NavigationTracker) -> ContentRequestHandler)? = null,
) : (ContentStack) -> ContentStackBinding {
    override fun invoke(contentStack: ContentStack): ContentStackBinding {
        val tracker = NavigationTracker()
        val handlers = listOfNotNull<ContentRequestHandler>(
            PageReadyContentRequestHandler(),
            PageStateChangeContentRequestHandler(coroutineScope, pageStateChanges),
            ConsoleContentRequestHandler(),
            NavigationContentRequestHandler { contentStack.goBack() },
            if (locationProvider != null && getActivity != null) {
                JavaScriptContentRequestHandler(coroutineScope, locationProvider, getActivity)
            } else null,
            loginHandler?.invoke(contentStack, tracker),
            *renviTroHandlers?.createHandlers().orEmpty().toTypedArray(),
            KgoNativeUrlSchemeContentRequestHandler(resetAction),
            WebCalUrlSchemeContentRequestHandler(context),
            DataUrlSchemeContentRequestHandler(),
            getActivity?.let { PluginHttpUrlSchemeContentRequestHandler(coroutineScope, it) },
            WebContentHttpUrlSchemeContentRequestHandler(contentStack, tracker),
            DefaultUrlSchemeContentRequestHandler(context)
        )
        return ContentStackBinding(CompositeContentRequestHandler(handlers), tracker)
    }
}
