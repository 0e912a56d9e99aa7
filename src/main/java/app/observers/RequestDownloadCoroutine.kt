/*
 * Wraps one download request so it can run later as a suspending call.
 */
package app.observers

import app.content.ContentRequest

class RequestDownloadCoroutine(val viewModel: WebViewViewModel, val url: ContentRequest) {

    suspend fun run() {
        viewModel.makeDownloadRequest(url)
    }

}
