/*
 * Checks that MappedContentFlow maps content items to their Tabbed menus and passes null through,
 * and that ToolbarImageUrlsCoroutine gives one image URL per tab in tab order.
 */
package app.content

import app.api.ContentItem
import app.api.TabInfo
import app.api.Tabbed
import app.renvitro.RenviTroCreator
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ToolbarImageUrlsCoroutineTest {
    @Test
    fun oneImagePerTabOrTheSiteImage_selectedByTab() = runBlocking {
        RenviTroCreator.init({ "https://app.example.edu" }, { "https://site.example.edu" }, { "edu.tarleton.m" })
        val tabbed = Tabbed(listOf(TabInfo("a", "A", null, null, "https://site.example.edu/a.png"), TabInfo("b", "B", null, null, null)))
        // A null item maps to a null menu instead of being dropped, so the two lists line up.
        val menus = MappedContentFlow(flowOf(ContentItem(tabbed), null)).toList()
        assertEquals(listOf(tabbed, null), menus)
        // Tab a has an image URL. Tab b has none and gets null here, with null passed as the
        // second argument.
        val urls = ToolbarImageUrlsCoroutine()(menus[0], null)
        assertEquals(listOf("https://site.example.edu/a.png", null), urls.map { it?.getOriginalUrl() })
    }
}
