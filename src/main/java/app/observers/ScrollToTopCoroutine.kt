/*
 * Asks the web view to scroll to the top by emitting a signal on its channel.
 */
package app.observers

class ScrollToTopCoroutine(private val viewModel: WebViewViewModel) {

    suspend fun run() {
        viewModel.channel.emit(Unit)
    }

}
