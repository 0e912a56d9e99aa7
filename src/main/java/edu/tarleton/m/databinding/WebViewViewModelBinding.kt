package edu.tarleton.m.databinding

import android.view.View
import android.webkit.WebView
import androidx.databinding.ViewDataBinding
import app.observers.WebViewViewModel
import edu.tarleton.m.BR
import edu.tarleton.m.R
import webview.RequestMonitor

/** Binding of web_view_view_model: the page's web view (its client, its request monitor, its first page), a progress view while it loads, scroll to top. */
class WebViewViewModelBinding(root: View) : ViewDataBinding(null, root, 0) {
    val webView = root.findViewById<WebView>(R.id.web_view)!!
    val loading = root.findViewById<View>(R.id.loading)!!

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        val viewModel = value as WebViewViewModel
        viewModel.loading.observeForever { loading.visibility = if (it == true) View.VISIBLE else View.GONE }
        viewModel.reloadFlow.observeForever { webView.scrollTo(0, 0) }
        viewModel.webChromeClient.observeForever { webView.webChromeClient = it }
        // The page's client (its links go to the tab's pipeline); the page's script tells its requests to the tab's tracker.
        val client = viewModel.pageLiveData.value!!
        webView.webViewClient = client
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(RequestMonitor(client.javaScriptPostInterceptHelper), "RequestMonitor")
        val page = viewModel.urlConfig
        if (page.data == null) webView.loadUrl(page.requestUrl)
        else webView.loadDataWithBaseURL(page.requestUrl, page.data, page.mimeType, page.encoding, null)
        return true
    }

    companion object {
        @JvmStatic fun bind(view: View) = WebViewViewModelBinding(view)
    }
}
