// Stand-in for React Native's PermissionAwareActivity and PermissionListener: an activity that asks
// the user for permissions and hands the answer to the listener.
package com.facebook.react.modules.core

interface PermissionAwareActivity {
  fun requestPermissions(permissions: Array<String>, requestCode: Int, listener: PermissionListener)
}

fun interface PermissionListener {
  fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean
}
