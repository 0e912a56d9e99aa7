package app.content

import app.api.MenuBase
import app.api.Tabbed
import app.renvitro.RenviTroCreator
import app.velriren.RenviTroApi

internal class ToolbarImageUrlsCoroutine {
    suspend operator fun invoke(menuM: MenuBase?, str: String?): List<RenviTroApi?> {
        // Tabbed menus yield one URL per tab in tab order, null entries kept.
        if (menuM is Tabbed) {
            val tabInfos = menuM.tabInfos
            val arrayList = ArrayList<RenviTroApi?>(tabInfos.size)
            val it = tabInfos.iterator()
            while (it.hasNext()) {
                val tabInfo = it.next()
                arrayList.add(RenviTroCreator.create(tabInfo.navBarImage))
            }
            return arrayList
        }
        // Otherwise a single-item list, which may hold null when str gives no URL.
        return listOf(RenviTroCreator.create(str))
    }
}
