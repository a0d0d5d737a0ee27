// Stand-in for React Native's host activity: it hands new intents, foreground entries and activity
// results on to the Expo AppContext that the host sets on it.
package com.facebook.react

import android.app.Activity
import android.content.Intent
import expo.modules.kotlin.AppContext
import unnamed.LifecycleHost

open class ReactActivity : Activity(), LifecycleHost {
  var appContext: AppContext? = null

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
