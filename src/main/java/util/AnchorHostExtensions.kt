package util

import android.view.View
import android.view.accessibility.AccessibilityManager
import edu.tarleton.m.R
import host.AnchorHost

/**
 * Whether the user menu gets a close row: when touch exploration (a screen reader) is on, as a
 * tap outside the popup is then no way to close it.
 */
val AnchorHost.isShowCloseEnabled: Boolean
    get() = findViewById<View>(R.id.anchor)?.context
        ?.getSystemService(AccessibilityManager::class.java)?.isTouchExplorationEnabled == true
