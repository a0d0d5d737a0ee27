/*
 * Keeps a bottom sheet from being dragged down by the same touch gesture that scrolled its content
 * back to the top. onStartNestedScroll records whether the target could still scroll up when a
 * touch scroll began. onNestedPreScroll reads that flag and drops downward-drag pre-scrolls once
 * the target reaches its top. onStopNestedScroll clears the flag at the end of the touch.
 * Non-touch scroll starts and stops leave the flag unchanged.
 */
package com.swmansion.rnscreens.bottomsheet

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import unnamed.BottomSheetContentView

/**
 * A BottomSheetBehavior that stops a nested scroll at the top of its scrolling child instead of
 * dragging the sheet down, when the touch gesture began while the child could still scroll up.
 */
class ScrollStopsAtTopBottomSheetBehavior : BottomSheetBehavior<BottomSheetContentView>() {
  /**
   * Public field that is true only between a touch start that found the target able to scroll up
   * and the matching touch stop.
   */
  @JvmField var childCanScrollUp = false

  override fun onNestedPreScroll(
    coordinatorLayout: CoordinatorLayout,
    child: BottomSheetContentView,
    target: View,
    dx: Int,
    dy: Int,
    consumed: IntArray,
    type: Int,
  ) {
    if (childCanScrollUp && dy < 0 && !target.canScrollVertically(-1)) {
      // The gesture began while the target could still scroll up and the target has now reached
      // its top: skip the pre-scroll so the sheet is not dragged along with this gesture.
      return
    }

    // In every other case the base behavior handles the pre-scroll, which may move the sheet and
    // fill consumed.
    super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
  }

  override fun onStartNestedScroll(
    coordinatorLayout: CoordinatorLayout,
    child: BottomSheetContentView,
    directTargetChild: View,
    target: View,
    axes: Int,
    type: Int,
  ): Boolean {
    val didScrollStart =
      super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)

    if (didScrollStart && type == ViewCompat.TYPE_TOUCH) {
      // Sample only when a touch gesture starts; the flag then holds for the rest of that gesture.
      childCanScrollUp = target.canScrollVertically(-1)
    }

    return didScrollStart
  }

  override fun onStopNestedScroll(
    coordinatorLayout: CoordinatorLayout,
    child: BottomSheetContentView,
    target: View,
    type: Int,
  ) {
    // Only a touch stop resets the flag, so a gesture that began at the top can drag the sheet as
    // usual.
    if (type == ViewCompat.TYPE_TOUCH) {
      childCanScrollUp = false
    }

    super.onStopNestedScroll(coordinatorLayout, child, target, type)
  }
}
