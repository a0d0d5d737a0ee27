/*
 * Classifies virtual views as visible, prerendered or hidden, checking them against the
 * container's drawing rect and against that rect grown by prerenderRatio. The views live in a
 * spatial tree and their ids in three sets. Adding a view classifies it at once, and
 * updateVirtualView with a view checks only that view. Passing null runs a full pass that queries
 * the tree with both rects, diffs the results against the stored sets and calls setMode only on
 * views whose state changed.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public final class VirtualViewVisibilityHelper extends VirtualViewVisibilityBase {
    public final VirtualViewTree tree;
    public Set visibleIds;
    public Set prerenderIds;
    public HashSet hiddenIds;

    public VirtualViewVisibilityHelper(FrameLayout layout) {
        super(layout);
        boolean horizontal;
        // The tree is horizontal only for a horizontal scroll container that is not also a
        // vertical one.
        if (!(layout instanceof VerticalScrollContainer) && layout instanceof HorizontalScrollContainer) {
            horizontal = true;
        } else {
            horizontal = false;
        }

        this.tree = new VirtualViewTree(horizontal);
        this.visibleIds = new LinkedHashSet();
        this.prerenderIds = new LinkedHashSet();
        this.hiddenIds = new LinkedHashSet();
    }

    @Override
    public final Collection getVirtualViews() {
        return this.tree;
    }

    @Override
    public final void addVirtualView(VirtualView view) {
        this.tree.insert(view);
        this.updateVirtualView(view);
    }

    @Override
    public final void removeVirtualView(VirtualView view) {
        ((VirtualViewTree) this.getVirtualViews()).remove(view);
        this.visibleIds.remove(view.getVirtualViewID());
        this.prerenderIds.remove(view.getVirtualViewID());
        this.hiddenIds.remove(view.getVirtualViewID());
    }

    @Override
    public final void updateVirtualView(VirtualView view) {
        View container = this.containerView;
        Rect visible = this.visibleRect;
        container.getDrawingRect(visible);
        Rect prerender = this.prerenderRect;
        if (visible.isEmpty()) {
            prerender.set(visible);
        } else {
            prerender.set(visible);

            final double insetX = -prerender.width();
            final double ratio = this.prerenderRatio;

            // Negative insets grow the rect on every side by the ratio times its size. For
            // example, a 1000 by 2000 rect with ratio 0.5 grows by 500 and 1000 per side, to 2000
            // by 4000.
            prerender.inset((int) (insetX * ratio), (int) (-prerender.height() * ratio));
        }

        VirtualViewMode prerenderMode = VirtualViewMode.Prerender;
        VirtualViewMode visibleMode = VirtualViewMode.Visible;
        VirtualViewMode hiddenMode = VirtualViewMode.Hidden;
        Rect hidden = this.hiddenRect;
        if (view != null) {
            Rect containerRelativeRect = view.getContainerRelativeRect();
            VirtualViewMode mode = prerenderMode;
            Rect target = visible;
            // Visible takes precedence over prerender, which takes precedence over hidden; hidden
            // views get hiddenRect as their target.
            if (RectUtil.intersects(containerRelativeRect, visible)) {
                mode = visibleMode;
            } else if (RectUtil.intersects(containerRelativeRect, prerender)) {
                target = prerender;
            } else {
                mode = hiddenMode;
                target = hidden;
            }

            view.setMode(mode, target);
            // Each ordinal branch edits the three id sets for this one view, so the next full pass
            // diffs against its new state.
            switch (mode.ordinal()) {
                case 0:
                    this.visibleIds.add(view.getVirtualViewID());
                    this.prerenderIds.remove(view.getVirtualViewID());
                    this.hiddenIds.add(view.getVirtualViewID());
                    break;
                case 1:
                    this.visibleIds.add(view.getVirtualViewID());
                    this.prerenderIds.add(view.getVirtualViewID());
                    this.hiddenIds.remove(view.getVirtualViewID());
                    break;
                case 2:
                    this.visibleIds.remove(view.getVirtualViewID());
                    this.prerenderIds.remove(view.getVirtualViewID());
                    this.hiddenIds.remove(view.getVirtualViewID());
                    break;
                default:
                    WhenBranches.noMatch();
            }
            // A single-view update returns here and skips the full pass.
            return;
        }

        VirtualViewTree tree = this.tree;
        TreeRegion visibleRegion = tree.query(visible, "");
        HashSet visibleNow = new HashSet();
        VirtualViewTree.collectIds(tree.root, visibleRegion, visibleNow);
        TreeRegion prerenderRegion = tree.query(prerender, "");
        HashSet inRangeNow = new HashSet();
        VirtualViewTree.collectIds(tree.root, prerenderRegion, inRangeNow);
        // After a full pass, hiddenIds holds the ids that were inside the visible rect and
        // visibleIds holds those inside the prerender rect. These differences therefore pick out
        // views that are newly visible, newly prerender-only, or no longer in range.
        Set prerenderOnly = SetOps.minus(inRangeNow, visibleNow);
        Set becameVisible = SetOps.minus(visibleNow, this.hiddenIds);
        Set becamePrerender = SetOps.minus(prerenderOnly, this.prerenderIds);
        Set becameHidden = SetOps.minus(this.visibleIds, inRangeNow);

        for (String id : (Set<String>) becameVisible) {
            VirtualView found = tree.findById(id);
            // Ids with no matching view in the tree are skipped.
            if (found != null) {
                found.setMode(visibleMode, visible);
            }
        }

        for (String id : (Set<String>) becamePrerender) {
            VirtualView found = tree.findById(id);
            if (found != null) {
                found.setMode(prerenderMode, prerender);
            }
        }

        for (String id : (Set<String>) becameHidden) {
            VirtualView found = tree.findById(id);
            if (found != null) {
                found.setMode(hiddenMode, hidden);
            }
        }

        // The stored sets become the baseline that the next full pass diffs against.
        this.hiddenIds = visibleNow;
        this.prerenderIds = CollectionOps.toMutableSet(prerenderOnly);
        this.visibleIds = CollectionOps.toMutableSet(inRangeNow);
    }
}
