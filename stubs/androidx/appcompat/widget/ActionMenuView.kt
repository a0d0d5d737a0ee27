// Stand-in for AppCompat's ActionMenuView: only the two listener fields that unnamed.MultiHolder
// reads.
package androidx.appcompat.widget

import unnamed.ItemClickListener
import unnamed.MenuCallback

class ActionMenuView {
  @JvmField var menuBuilderCallback: MenuCallback? = null
  @JvmField var onMenuItemClickListener: ItemClickListener? = null
}
