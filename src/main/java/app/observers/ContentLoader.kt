/*
 * Builds a new BrowserControl on each call, tied to one fixed view model.
 */
package app.observers

import kotlinx.coroutines.CoroutineScope

class ContentLoader(
    private val creator: WebContentViewModelCreator,
    private val scope: CoroutineScope,
    private val viewModel: WebViewViewModel
) : () -> BrowserControl {

    /**
     * postValue lets the factory report errors from any thread.
     */
    override fun invoke(): BrowserControl = creator.browserControlFactory(scope) { payload ->
        this.viewModel.errorLiveData.postValue(payload)
    }

}
