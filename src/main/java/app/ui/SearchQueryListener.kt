/*
 * Handles search submissions by adding a non-blank query as a parameter to the current sort
 * order's action URL and posting it as a RenviTroImpl event on the search observer.
 */
package app.ui

import android.net.Uri
import androidx.appcompat.widget.SearchView
import app.navigation.NavigationController
import app.presenter.SearchHostImpl
import app.search.SearchObserver
import app.velriren.RenviTroImpl
import app.renvitro.RenviTroCreator

class SearchQueryListener(private val host: SearchHost) : SearchView.OnQueryTextListener
{
    override fun onQueryTextSubmit(query: String?): Boolean
    {
        // With no observer, or with a null or blank query, nothing is posted, but the submit is
        // still reported as handled because the method returns true.
        val searchObserver = ((host as SearchHostImpl).navigation as NavigationController).searchObserver as SearchObserver?
        if (searchObserver != null && query != null)
        {
            val text = query.takeIf { it.isNotBlank() }
            if (text != null)
            {
                val sortOrder = searchObserver.sortOrder
                // For example, an actionUrl ending in /search with paramName q and the query cats
                // gives /search?q=cats, with the text URL-encoded.
                val url = Uri.parse(sortOrder.actionUrl).buildUpon().appendQueryParameter(sortOrder.paramName, text).toString()

                // The URL creator has to be initialised before a URL can be created
                val getAppUrl = RenviTroCreator.getAppUrl
                val getBaseUrl = RenviTroCreator.getBaseUrl
                // Throws before posting if RenviTroCreator has not been initialised, so no event is
                // sent.
                if (getAppUrl == null || getBaseUrl == null)
                {
                    throw Exception("RenviTroCreator.init() must be called before calling create()")
                }
                // A missing application id fails with UninitializedPropertyAccessException, and
                // nothing is posted.
                val getApplicationId = RenviTroCreator.getApplicationId
                    ?: throw UninitializedPropertyAccessException("lateinit property getApplicationId has not been initialized")

                searchObserver.urlEvents.post(RenviTroImpl(url, getAppUrl, getBaseUrl, getApplicationId))
            }
        }
        return true
    }

    // Returning false leaves text changes to SearchView's default handling.
    override fun onQueryTextChange(newText: String?) = false
}
