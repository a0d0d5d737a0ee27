// Stand-in for React Native's host activity: it hands new intents, foreground entries and activity
// results on to the Expo AppContext that the host sets on it, and permission answers to the listener
// that asked.
package com.facebook.react

import android.app.Activity
import android.content.Intent
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener
import expo.modules.kotlin.AppContext
import unnamed.LifecycleHost

open class ReactActivity : Activity(), LifecycleHost, PermissionAwareActivity {
  var appContext: AppContext? = null
  private var permissionListener: PermissionListener? = null

  override fun requestPermissions(permissions: Array<String>, requestCode: Int, listener: PermissionListener) {
    permissionListener = listener
    requestPermissions(permissions, requestCode)
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    if (permissionListener?.onRequestPermissionsResult(requestCode, permissions, grantResults) == true) permissionListener = null
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    setIntent(intent)
    appContext?.onNewIntent(intent)
  }

  override fun onResume() {
    super.onResume()
    appContext?.onActivityEntersForeground()
  }

  @Deprecated("Deprecated in Java")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    appContext?.onActivityResult(requestCode, resultCode, data)
  }
}
