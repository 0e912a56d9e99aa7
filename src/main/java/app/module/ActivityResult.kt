package app.module

import android.content.Intent

/**
 * One result handed to an activity's onActivityResult.
 */
data class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?)
