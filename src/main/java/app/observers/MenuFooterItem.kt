package app.observers

import app.bottomnav.ViewModelWithLayoutId
import app.renvitro.RenviTroCreator
import app.velriren.RenviTroApi
import edu.tarleton.m.R

/** The menu's footer row: the site's text, which opens the site's URL when tapped. */
class MenuFooterItem(
    val footer: ThemedMenuFooter,
    private val onClick: (RenviTroApi) -> Unit
) : ViewModelWithLayoutId(R.layout.menu_footer_item) {
    val text = footer.menuFooter.siteText

    /** A tap on the footer: opens its URL (a footer without one opens nothing). */
    fun onFooterClick() {
        RenviTroCreator.create(footer.menuFooter.siteUrl)?.let(onClick)
    }
}
