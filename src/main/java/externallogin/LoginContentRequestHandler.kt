/*
 * Exposes one ContentRequestHandler for renviTros that needsLogin, delegating to a composite that
 * is built lazily. The shared presenter, scope, context, params handler and performLogin are
 * handed to the individual handlers when the composite is built. canHandle filters on needsLogin
 * before asking the composite, and handle passes the request straight through.
 */
package externallogin

import android.content.Context
import app.content.ContentRequest
import app.content.handler.CompositeContentRequestHandler
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestResult
import app.login.LoginResult
import app.login.LoginParamsHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Combines the four login handlers behind one entry point. Internal and external login requests
 * are split by isInternalLoginRenviTro.
 */
class LoginContentRequestHandler(
    context: Context,
    coroutineScope: CoroutineScope,
    createWebContentHttpUrlSchemeContentRequestHandler: () -> ContentRequestHandler,
    loginParamsHandler: LoginParamsHandler,
    externalLoginContentPresenter: ExternalLoginContentPresenter,
    performLogin: suspend (url: String, onCode: (String) -> Unit, onCancel: (String) -> Unit) -> LoginResult,
    topNavigationBarThemeBackgroundColor: Flow<Int?>
) : ContentRequestHandler {
    /**
     * Nothing is built until first access. InternalLoginRequestHandler still defers its own
     * factory call until it is used.
     */
    private val handler by lazy {
        // The handlers are listed in this order: params, callback, internal, external.
        CompositeContentRequestHandler(
            listOf(
                LoginParamsRequestHandler(loginParamsHandler),
                CallbackLoginRequestHandler(
                    context,
                    coroutineScope,
                    loginParamsHandler,
                    performLogin
                ),
                InternalLoginRequestHandler(createWebContentHttpUrlSchemeContentRequestHandler),
                ExternalLoginRequestHandler(
                    externalLoginContentPresenter,
                    context,
                    topNavigationBarThemeBackgroundColor
                )
            )
        )
    }

    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean {
        val renviTro = contentRequest.renviTro
        // needsLogin is checked first, so the composite, and its lazy construction, is reached
        // only for login requests.
        return renviTro.needsLogin() && handler.canHandleContentRequest(contentRequest)
    }

    override fun handleContentRequest(
        contentRequest: ContentRequest
    ): ContentRequestResult {
        // needsLogin is not checked again here; the composite receives the request unchanged.
        return handler.handleContentRequest(contentRequest)
    }

}
