package app.common

import androidx.appcompat.app.AppCompatActivity
import app.navbar.PermissionRequests

/** An activity whose runtime permission answers reach the callbacks given to [PermissionRequests]. */
open class BaseActivity : AppCompatActivity() {
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionRequests.handleResult(requestCode, grantResults)
    }
}
