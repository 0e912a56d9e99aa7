/*
 * Runs the content screen under Robolectric as a command-line program set up by system properties,
 * and prints a text picture of the screen after each step. run builds the activity and then
 * applies the optional steps in a fixed order: a new intent, the menu button, a reload, a back
 * press, the user-menu control, a PNG, and last a module screen if one was started. After every
 * step, settle pumps the main looper until screen returns the same lines many rounds in a row.
 * screen walks the whole view tree through all to collect the tabs, top bar, pages, open drawer,
 * messages and popup. Runner's companion initializer runs when the runner class loads, before any
 * sandbox is built, so the graphics mode it may set is already in place.
 */
package host

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.content.activeViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import welbemex.tordelor.activity.ModuleActivity
import welbemex.tordelor.content.TordelorContentActivity

/**
 * Runs the app on the host under Robolectric (not a test: `mvn -B -o -q test -Dtest=AppHost`, README "Run the app"):
 * -Dsite.url the site, -Durl a URL to open, -Dmenu=1 a tap on the menu button, -Dback=1 one back press, -Dpng=FILE a picture of the screen,
 * -Dusermenu=1 a tap on the user-menu control (-Dusermenu=LABEL then on that row of it), -Dreload=1 the shown page's reload,
 * -Dopen=URL a URL opened by a new intent once the screen has settled (a site switch, say).
 * Prints what the screen shows: the tabs (the selected one marked *), the top bar, each web view's page, an open menu,
 * messages; then the module screen's page and menu when the content screen started it (a site switch).
 */
@RunWith(AppHost.Runner::class)
class AppHost {
    /** Native graphics (for -Dpng) where Robolectric ships them for this machine. */
    class Runner(type: Class<*>) : RobolectricTestRunner(type) {
        companion object {
            /**
             * Runs once, when the runner class is initialized and before Robolectric configures
             * its sandbox, so the property set below is seen by the run.
             */
            init {
                val os = System.getProperty("os.name").lowercase()
                // Any architecture other than amd64 or x86_64 is taken as aarch64, so "aarch64"
                // and "arm64" both pick the aarch64 folder.
                val arch = if (System.getProperty("os.arch") in listOf("amd64", "x86_64")) "x86_64" else "aarch64"
                // The resource path follows native/<os>/<arch>/<library file>, and Linux is the
                // fallback for any OS name that starts with neither mac nor win.
                val lib = when {
                    os.startsWith("mac") -> "native/mac/$arch/librobolectric-nativeruntime.dylib"
                    os.startsWith("win") -> "native/windows/$arch/robolectric-nativeruntime.dll"
                    else -> "native/linux/$arch/librobolectric-nativeruntime.so"
                }
                // Native mode is turned on only when a picture was asked for and the library for
                // this machine is on the classpath; png checks the same property later to decide
                // whether it can draw.
                if (System.getProperty("png") != null && Runner::class.java.classLoader.getResource(lib) != null) {
                    System.setProperty("robolectric.graphicsMode", "NATIVE")
                }
            }
        }
    }

    /**
     * Each optional step runs after the previous one has settled, so later steps see the screen
     * that earlier ones left, whatever order the -D flags were given in.
     */
    @Test @Suppress("DEPRECATION") fun run() {
        val app = RuntimeEnvironment.getApplication()
        // The launch URL comes from the manifest meta-data, which getApplicationInfo fills only
        // when GET_META_DATA is passed.
        val manifestUrl = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
            .metaData.getString("TordelorURL")
        val site = System.getProperty("site.url")
        // Nothing is written when no site is given or when it equals the manifest's URL, so the
        // app then starts on its own default.
        if (site != null && site != manifestUrl) {
            // The launch URL store's override: the manifest's URL was launched before, the preference replaces it.
            app.getSharedPreferences("global_preferences", Context.MODE_PRIVATE).edit()
                .putString("launch_url", manifestUrl).putString("TordelorURL", site).commit()
        }
        // Without -Durl the intent is null, and buildActivity then starts the activity with a
        // default intent.
        val intent = System.getProperty("url")?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java) // Android does this from the manifest
        // setup takes the activity through create, start, resume and visible before anything is
        // printed.
        val controller = Robolectric.buildActivity(TordelorContentActivity::class.java, intent).setup()
        val activity = controller.get()
        settle(activity)
        screen(activity).forEach(::println)
        System.getProperty("open")?.let {
            println("-- after opening $it:")
            // newIntent hands the intent to the activity that is already running instead of
            // building a new one, so the same activity object is inspected afterwards.
            controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
            settle(activity)
            screen(activity).forEach(::println)
        }
        if (System.getProperty("menu") == "1") {
            println("-- after the menu button:")
            // When the layout has no menu button, the click is skipped.
            activity.findViewById<View>(edu.tarleton.m.R.id.menu_button)?.performClick()
            // The drawer slides as it draws, and Robolectric draws no frames: the slide is ended at once.
            if (activity.component.screenViewModel().navigationMenu.value?.menuVisible?.value == true) {
                activity.window.decorView.all().filterIsInstance<DrawerLayout>().forEach { it.openDrawer(GravityCompat.START, false) }
            }
            settle(activity)
            screen(activity).forEach(::println)
        }
        if (System.getProperty("reload") == "1") {
            println("-- after the reload:")
            (activity.component.screenViewModel().content.value as app.observers.TabbedContentViewModel).activeViewModel.value?.requestPageLoad()
            settle(activity)
            screen(activity).forEach(::println)
        }
        if (System.getProperty("back") == "1") {
            println("-- after back:")
            // Back may finish the activity, and screen then adds "(the activity finished)".
            activity.onBackPressed()
            settle(activity)
            screen(activity).forEach(::println)
        }
        // -Dusermenu=1 only opens the menu; any other value is taken as the label of a row to tap
        // once the menu is open.
        System.getProperty("usermenu")?.let { tap ->
            println("-- after the user-menu control:")
            activity.findViewById<View>(edu.tarleton.m.R.id.anchor)?.performClick()
            settle(activity)
            screen(activity).forEach(::println)
            // return@let leaves only this block, so the png and module-screen steps still run.
            if (tap == "1") return@let
            println("-- after $tap:")
            // The popup is the latest one shown by the application, and only while it is showing;
            // its rows are the direct children of the items group.
            val rows = popup(activity)?.contentView?.findViewById<ViewGroup>(edu.tarleton.m.R.id.user_menu_items)
            // A row matches when any TextView anywhere inside it shows exactly the label. The
            // first match is clicked, and when nothing matches, nothing is clicked.
            rows?.let { g -> (0 until g.childCount).map(g::getChildAt) }?.firstOrNull { row ->
                row.all().any { (it as? TextView)?.text?.toString() == tap } }?.performClick()
            settle(activity)
            screen(activity).forEach(::println)
        }
        // The picture is taken after all the interaction steps, so it shows the final screen.
        System.getProperty("png")?.let { png(activity.window.decorView, File(it)) }
        // Only a started activity whose component is the module screen is followed; Robolectric's
        // nextStartedActivity also takes it off the shadow's queue.
        shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == ModuleActivity::class.java.name }?.let { started ->
            val module = Robolectric.buildActivity(ModuleActivity::class.java, started).setup().get()
            // Waits up to 250 rounds with 20 ms sleeps, about five seconds, for the pending flag
            // to clear. It stops early when the flag clears and prints anyway if it never does.
            for (i in 0 until 250) { ShadowLooper.idleMainLooper(); if (!api.HelloRequest.pending) break; Thread.sleep(20) }
            println("-- the module screen (${api.HelloRequest.getSiteUrl()}):")
            // The page is the URL last loaded into the current web fragment's view, or null when
            // there is no such fragment or view.
            println("page: " + module.currentWebFragment?.webView?.let { shadowOf(it).lastLoadedUrl })
            // Menu titles are read by having the adapter build each row view and looking up its
            // title view; rows without a title are skipped.
            println("menu: " + (0 until module.menuList.adapter.count).mapNotNull { module.menuList.adapter.getView(it, null, module.menuList)
                .findViewById<TextView>(edu.tarleton.m.R.id.navmenuItemTitle)?.text }.joinToString(" | "))
        }
    }

    /** Runs the main looper (its clock too, for the frames) until the screen stays the same for a second. */
    private fun settle(activity: TordelorContentActivity) {
        // Each round moves the looper clock on 50 ms and sleeps 20 ms of real time, then compares
        // the screen lines with those of the round before.
        var last = emptyList<String>()
        var same = 0
        for (i in 0 until 400) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            val now = screen(activity)
            same = if (now == last) same + 1 else 0
            last = now
            // Twenty unchanged rounds of 50 ms make the one second. A screen whose only line is
            // "tabs: (none)" never counts as settled, while ["tabs: (none)", "page: null"] does.
            // After 400 rounds the loop gives up without an error.
            if (same >= 20 && now.any { !it.startsWith("tabs: (none)") }) return
            Thread.sleep(20)
        }
    }

    /**
     * Walks the tree depth first and lazily, each view before its children; a view that is not a
     * group yields only itself.
     */
    private fun View.all(): Sequence<View> =
        sequenceOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).all() } } ?: emptySequence())

    private fun screen(activity: TordelorContentActivity): List<String> {
        val views = activity.window.decorView.all().toList()
        val bar = views.filterIsInstance<BottomNavigationView>().firstOrNull()
        // A tab title gets a trailing * when its item id equals the bar's selected id; for
        // example, "Home* | News".
        val tabs = bar?.menu?.let { m -> (0 until m.size()).map { m.getItem(it) }.map { it.title.toString() + if (it.itemId == bar.selectedItemId) "*" else "" } }
        // A missing bar and an empty menu both print as "(none)", the text that settle checks for.
        val lines = mutableListOf("tabs: " + (tabs?.takeIf { it.isNotEmpty() }?.joinToString(" | ") ?: "(none)"))
        // The view with the top bar id is read as an ImageView, and only shown ones are listed,
        // with the drawable's intrinsic size.
        views.filter { it.id == edu.tarleton.m.R.id.top_bar && it.isShown }.map { (it as android.widget.ImageView).drawable }
            .forEach { lines += "top bar: the site's image ${it.intrinsicWidth}x${it.intrinsicHeight}" }
        // Only the action-bar toolbar is reported. Its title colour is the text colour of the
        // first TextView inside it, and a background that is not a plain colour prints as "the
        // theme's".
        views.filterIsInstance<androidx.appcompat.widget.Toolbar>().filter { it.id == androidx.appcompat.R.id.action_bar }.forEach { bar ->
            val title = bar.all().filterIsInstance<TextView>().firstOrNull()?.currentTextColor
            lines += "top bar colour: " + ((bar.background as? android.graphics.drawable.ColorDrawable)?.color?.hex() ?: "the theme's") + ", title " + title?.hex()
        }
        // Each web view reports the last URL the shadow recorded as loaded, since nothing is
        // rendered.
        views.filterIsInstance<WebView>().forEach { lines += "page: " + shadowOf(it).lastLoadedUrl }
        views.filterIsInstance<DrawerLayout>().filter { it.isDrawerOpen(GravityCompat.START) }.forEach { drawer ->
            lines += "menu open: " + drawer.getChildAt(drawer.childCount - 1).all().filterIsInstance<TextView>().filter { it.text.isNotBlank() }.joinToString(" | ") { it.text }
        }
        // Snackbars are found by class name and state messages by id. distinct drops TextViews
        // reached twice when one match sits inside another, and hidden or blank texts are skipped.
        views.filter { it.javaClass.name.contains("Snackbar") || it.id == edu.tarleton.m.R.id.content_state_message }
            .flatMap { it.all() }.distinct().filterIsInstance<TextView>().filter { it.isShown && it.text.isNotBlank() }
            .forEach { lines += "message: " + it.text }
        // Prints the anchor's text, or its content description when the text is empty.
        activity.findViewById<TextView>(edu.tarleton.m.R.id.anchor)?.let { lines += "bar: " + it.text.ifEmpty { it.contentDescription } }
        popup(activity)?.let { p -> lines += "user menu: " + p.contentView.all().filterIsInstance<TextView>().filter { it.text.isNotEmpty() }.joinToString(" | ") { it.text } }
        if (activity.isFinishing) lines += "(the activity finished)"
        return lines
    }

    /**
     * Drops the alpha byte and prints six hex digits; for example, 0xFF2196F3 becomes #2196F3.
     */
    private fun Int.hex() = String.format("#%06X", this and 0xFFFFFF)

    private fun popup(activity: TordelorContentActivity) = shadowOf(activity.application).latestPopupWindow?.takeIf { it.isShowing }

    private fun png(root: View, file: File) {
        // The property is set only by Runner when native graphics are available; otherwise a note
        // is printed and no file is written.
        if (System.getProperty("robolectric.graphicsMode") != "NATIVE") {
            return println("png: Robolectric's native graphics don't run on this machine; no picture")
        }
        // The bitmap takes the decor view's laid-out size; createBitmap rejects a zero width or
        // height.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality of 100 does not change the pixels; use closes the stream
        // even when compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("png: ${file.absolutePath} (${root.width}x${root.height})")
    }
}
