// Stand-in for React Native's application context: the app's context as the modules see it.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper

class ReactApplicationContext(base: Context) : ContextWrapper(base)
