// Stand-in for AppCompat's Toolbar: only the menu-provider list and item click listener (minified
// names) that unnamed.MultiHolder reads.
package androidx.appcompat.widget

import java.util.concurrent.CopyOnWriteArrayList
import unnamed.MenuItemClickListener

class Toolbar {
  @JvmField var J0: MenuItemClickListener? = null
  @JvmField val H0 = MenuHost()

  class MenuHost {
    @JvmField val Y: Any = CopyOnWriteArrayList<Any>()
  }
}
