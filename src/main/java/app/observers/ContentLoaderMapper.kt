/*
 * Builds a BrowserControl for whichever view model it is given, sharing one creator and scope.
 */
package app.observers

import kotlinx.coroutines.CoroutineScope

class ContentLoaderMapper(
    private val creator: WebContentViewModelCreator,
    private val scope: CoroutineScope
) : (WebViewViewModel) -> BrowserControl {

    /**
     * Errors go to the view model passed in.
     */
    override fun invoke(viewModel: WebViewViewModel): BrowserControl = creator.browserControlFactory(scope) { payload ->
        viewModel.errorLiveData.postValue(payload)
    }

}
