/*
 * Hosts SettingsFragment on a settings screen. onCreate sets the layout first, since the fragment
 * is added into its settings_container, and adds it only on a fresh start.
 */
package welbemex.tordelor.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import edu.tarleton.m.R
import welbemex.tordelor.fragment.SettingsFragment

class SettingsActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        // A recreated screen already holds the restored fragment.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.settings_container, SettingsFragment())
            .commit()
    }
}
