package welbemex.tordelor.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import edu.tarleton.m.R

/** The login screen opened from a content tab, its top bar in the colour the tab hands over. */
class TabLoginActivity : LoginActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        (intent.getSerializableExtra(getString(R.string.top_navigation_bar_theme_background_color)) as? Int)?.let {
            supportActionBar?.setBackgroundDrawable(ColorDrawable(it))
        }
    }

    companion object {
        /** The request code of a tab login, read back by ModuleActivity and the cancelled-login monitor. */
        const val REQUEST_CODE = 30
    }
}
