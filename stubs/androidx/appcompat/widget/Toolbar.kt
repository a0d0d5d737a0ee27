// Stand-in for AppCompat's Toolbar: only the menu-provider list and item click listener that
// unnamed.MultiHolder reads.
package androidx.appcompat.widget

import java.util.concurrent.CopyOnWriteArrayList
import unnamed.MenuItemClickListener

class Toolbar {
  @JvmField var onMenuItemClickListener: MenuItemClickListener? = null
  @JvmField val menuHostHelper = MenuHost()

  class MenuHost {
    @JvmField val menuProviders: Any = CopyOnWriteArrayList<Any>()
  }
}
