package app.observers

import androidx.lifecycle.MediatorLiveData
import app.bottomnav.ViewModelWithLayoutId
import app.velriren.RenviTroApi
import edu.tarleton.m.R

/**
 * Viewmodel container for web content.
 *
 * @param content view model holding the webview content.
 * @param creator [WebContentViewModelCreator] of the content.
 * @param url [RenviTroApi] url containing identification information for the content to be displayed.
 */
class WebContentViewModel(
    val content: WebViewViewModel,
    private val creator: WebContentViewModelCreator,
    private val url: RenviTroApi
): ViewModelWithLayoutId(R.layout.web_content_view_model) {

    /**
     * Stores whether the app should attempt to load this content in a separate browser.
     * If false, a webview will be attempted.
     */
    private val nativeBrowser = url.isType("web") && (url.getFirstParameter("_renvitro_nativebrowser") != "internal_page")

    /** The loaded page's title; "" while there is none. */
    val title = MediatorLiveData<String>().apply { addSource(content.pageData, SubtitleForwarder(this, 0)) }

    /**
     * Equality is based on the content view model and the url only.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact class, so a subclass instance never compares equal.
        if (other?.javaClass != WebContentViewModel::class.java) return false
        other as WebContentViewModel

        // creator and nativeBrowser are left out; nativeBrowser is derived from url anyway.
        if (content != other.content) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals, so equal instances always share a hash code.
        var result = content.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }


}
