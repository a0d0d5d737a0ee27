/*
 * Sizes and places bottom navigation item views, giving children that are GONE no space. onMeasure
 * either splits the width evenly or, in shifting mode, gives the selected item a wider share, and
 * records the per-child widths in measuredItemWidths. onLayout then places the children end to end
 * by measured width, starting from the right in right-to-left layouts. The width limits come from
 * four dimension resources read once in the constructor.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import com.guiforge.bati.R;

import java.util.ArrayList;

// Lays out the navigation items side by side in a single row
public final class BottomNavItemLayout extends NavigationMenuViewBase {
    /**
     * Only onMeasure reads this, together with the label mode, to turn on shifting mode; the
     * setter requests no layout.
     */
    public boolean itemHorizontalTranslationEnabled;

    // Widths computed for each child during the last measure pass
    public final ArrayList measuredItemWidths = new ArrayList<>();

    /**
     * Pixel limits: minItemWidth is reserved for each unselected item and maxItemWidth caps it in
     * shifting mode. The active pair bounds the selected item there, and maxActiveItemWidth also
     * caps every item in the even split.
     */
    public final int maxItemWidth;
    public final int minItemWidth;
    public final int maxActiveItemWidth;
    public final int minActiveItemWidth;

    public BottomNavItemLayout(Context context) {
        super(context);
        // -2 is wrap content in both directions, and gravity 17 centers the view in its
        // FrameLayout parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = 17;
        this.setLayoutParams(params);
        Resources resources = this.getResources();
        this.maxItemWidth = resources.getDimensionPixelSize(R.dimen.design_bottom_navigation_item_max_width);
        this.minItemWidth = resources.getDimensionPixelSize(R.dimen.design_bottom_navigation_item_min_width);
        this.maxActiveItemWidth = resources.getDimensionPixelSize(R.dimen.design_bottom_navigation_active_item_max_width);
        this.minActiveItemWidth = resources.getDimensionPixelSize(R.dimen.design_bottom_navigation_active_item_min_width);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = this.getChildCount();
        int width = right - left;
        int height = bottom - top;
        int offset = 0;

        for (int index = 0; index < childCount; ++index) {
            View child = this.getChildAt(index);
            // 8 is View.GONE; skipped children do not advance the offset.
            if (child.getVisibility() != 8) {
                // Direction 1 is right-to-left, so positions count from the right edge: a first
                // child 100 wide in a 400-wide bar spans 300 to 400.
                if (this.getLayoutDirection() == 1) {
                    int end = width - offset;
                    child.layout(end - child.getMeasuredWidth(), 0, end, height);
                } else {
                    child.layout(offset, 0, child.getMeasuredWidth() + offset, height);
                }

                offset += child.getMeasuredWidth();
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int visibleCount = this.getCurrentVisibleContentItemCount();
        int childCount = this.getChildCount();
        ArrayList itemWidths = this.measuredItemWidths;
        itemWidths.clear();
        int heightSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec), Integer.MIN_VALUE);
        int totalWidth;
        int maxHeight;

        if (this.getItemIconGravity() == 0) {
            int labelVisibilityMode = this.getLabelVisibilityMode();
            int maxActiveWidth = this.maxActiveItemWidth;
            // Label mode -1 turns on shifting only when more than three items are visible;
            // otherwise only mode 0 does. Both cases also need itemHorizontalTranslationEnabled.
            if ((labelVisibilityMode == -1 ? visibleCount > 3 : labelVisibilityMode == 0) && this.itemHorizontalTranslationEnabled) {
                View selected = this.getChildAt(this.getSelectedItemPosition());
                int activeWidth = this.minActiveItemWidth;
                if (selected.getVisibility() != 8) {
                    selected.measure(
                            View.MeasureSpec.makeMeasureSpec(maxActiveWidth, Integer.MIN_VALUE),
                            heightSpec
                    );
                    activeWidth = Math.max(activeWidth, selected.getMeasuredWidth());
                }

                int inactiveCount = visibleCount - (selected.getVisibility() != 8 ? 1 : 0);
                // The selected width is its measured width clamped to maxActiveItemWidth, yet
                // small enough to leave minItemWidth for each other item. Example: width 403, four
                // others at a min of 56, and a selected item measuring 120 under a max of 168 give
                // min(179, 120) = 120. That leaves 283, so each other item gets 70 (if
                // maxItemWidth allows), with 3 pixels spare.
                int activeItemWidth = Math.min(width - this.minItemWidth * inactiveCount, Math.min(activeWidth, maxActiveWidth));
                int remaining = width - activeItemWidth;
                int inactiveItemWidth = Math.min(remaining / (inactiveCount != 0 ? inactiveCount : 1), this.maxItemWidth);
                int extra = remaining - inactiveCount * inactiveItemWidth;

                for (int index = 0; index < childCount; ++index) {
                    int itemWidth;
                    if (this.getChildAt(index).getVisibility() != 8) {
                        if (index == this.getSelectedItemPosition()) {
                            itemWidth = activeItemWidth;
                        } else {
                            itemWidth = inactiveItemWidth;
                        }

                        // Spare pixels go one each to the first visible children in index order,
                        // the selected one included; spare pixels beyond the visible count are not
                        // assigned.
                        if (extra > 0) {
                            itemWidth++;
                            extra--;
                        }
                    } else {
                        // Zero entries keep the list positions aligned with child indices for the
                        // measure loop below.
                        itemWidth = 0;
                    }

                    itemWidths.add(itemWidth);
                }
            } else {
                // Even split capped by maxActiveItemWidth: 400 pixels over three items gives 133
                // each with 1 spare, so the first visible item gets 134.
                int itemWidth = Math.min(width / (visibleCount != 0 ? visibleCount : 1), maxActiveWidth);
                int extra = width - visibleCount * itemWidth;

                for (int index = 0; index < childCount; ++index) {
                    int childWidth;
                    if (this.getChildAt(index).getVisibility() != 8) {
                        if (extra > 0) {
                            childWidth = itemWidth + 1;
                            --extra;
                        } else {
                            childWidth = itemWidth;
                        }
                    } else {
                        childWidth = 0;
                    }

                    itemWidths.add(childWidth);
                }
            }

            totalWidth = 0;
            maxHeight = 0;

            for (int index = 0; index < childCount; ++index) {
                View child = this.getChildAt(index);
                if (child.getVisibility() != 8) {
                    child.measure(
                            View.MeasureSpec.makeMeasureSpec((Integer) itemWidths.get(index), 1073741824),
                            heightSpec
                    );
                    // Each child is measured at exactly its computed width, and its layout params
                    // width is then overwritten to match.
                    child.getLayoutParams().width = child.getMeasuredWidth();
                    totalWidth += child.getMeasuredWidth();
                    maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
                }
            }
        } else {
            // This avoids division by zero when nothing is visible; this branch leaves
            // measuredItemWidths empty.
            if (visibleCount == 0) {
                visibleCount = 1;
            }

            // Widths range from a fraction of an equal share up to the full share. The fraction
            // grows with the item count and is capped at 0.9: four items in 400 pixels give 0.7,
            // so each width falls between 70 and 100.
            float minFraction = Math.min((float) (visibleCount + 3) / 10.0F, 0.9F);
            int minWidth = Math.round(minFraction * (float) width / (float) visibleCount);
            int maxWidth = Math.round((float) width / (float) visibleCount);
            totalWidth = 0;
            maxHeight = 0;

            for (int index = 0; index < childCount; ++index) {
                View child = this.getChildAt(index);
                if (child.getVisibility() != 8) {
                    child.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, Integer.MIN_VALUE), heightSpec);
                    // A child narrower than the floor is measured again at exactly minWidth.
                    if (child.getMeasuredWidth() < minWidth) {
                        child.measure(View.MeasureSpec.makeMeasureSpec(minWidth, 1073741824), heightSpec);
                    }

                    totalWidth += child.getMeasuredWidth();
                    maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
                }
            }
        }

        // The width is the sum of the child widths rather than the offered width; the height is
        // the tallest child or the suggested minimum.
        this.setMeasuredDimension(totalWidth, Math.max(maxHeight, this.getSuggestedMinimumHeight()));
    }

    public void setItemHorizontalTranslationEnabled(boolean enabled) {
        this.itemHorizontalTranslationEnabled = enabled;
    }
}
