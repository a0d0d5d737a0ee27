// Stand-in for React Native's application context: the app's context as the modules see it. As the
// app's process starts with it, it installs the device keystore stand-in.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper
import unnamed.AndroidKeyStoreProvider

class ReactApplicationContext(base: Context) : ContextWrapper(base) {
  init {
    AndroidKeyStoreProvider.install()
  }
}
