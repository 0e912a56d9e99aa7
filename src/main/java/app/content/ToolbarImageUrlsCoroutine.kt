/*
 * Maps a menu to toolbar image addresses: a tabbed menu yields one entry per tab from its
 * navBarImage, in tab order, and any other menu yields a single entry from imageUrl.
 */
package app.content

import app.api.MenuBase
import app.api.Tabbed
import app.renvitro.RenviTroCreator
import app.velriren.RenviTroApi

internal class ToolbarImageUrlsCoroutine {
    suspend operator fun invoke(menu: MenuBase?, imageUrl: String?): List<RenviTroApi?> {
        // A null menu is not Tabbed, so it takes the imageUrl path.
        if (menu is Tabbed) {
            val tabInfos = menu.tabInfos
            // Entries stay null where RenviTroCreator.create returns null, so each index still
            // matches its tab.
            val imageUrls = ArrayList<RenviTroApi?>(tabInfos.size)
            val iterator = tabInfos.iterator()
            while (iterator.hasNext()) {
                val tabInfo = iterator.next()
                imageUrls.add(RenviTroCreator.create(tabInfo.navBarImage))
            }
            return imageUrls
        }
        // Otherwise a single-item list, which may hold null when imageUrl gives no URL.
        return listOf(RenviTroCreator.create(imageUrl))
    }
}
