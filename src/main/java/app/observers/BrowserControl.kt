package app.observers

import app.page.PageError
import kotlinx.coroutines.CoroutineScope

/**
 * The browser control of a page, made by [WebContentViewModelCreator.browserControlFactory]: it
 * works in [scope] and reports the page's errors to [onError].
 */
class BrowserControl(val scope: CoroutineScope, private val onError: (PageError) -> Unit) {
    fun reportError(error: PageError) = onError(error)
}
