// Stand-in for AppCompat's ActionMenuView: only the two listener fields (minified names) that
// unnamed.MultiHolder reads.
package androidx.appcompat.widget

import unnamed.ItemClickListener
import unnamed.MenuCallback

class ActionMenuView {
  @JvmField var w0: MenuCallback? = null
  @JvmField var B0: ItemClickListener? = null
}
