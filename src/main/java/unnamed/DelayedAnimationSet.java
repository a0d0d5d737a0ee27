package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

public final class DelayedAnimationSet extends AnimationSet implements Runnable {
    public final View child;
    public boolean animationEnded;
    public boolean finished;
    public final ViewGroup parent;
    public boolean pendingPost;

    public DelayedAnimationSet(Animation animation, ViewGroup viewGroup, View view) {
        super(false);
        this.pendingPost = true;
        this.parent = viewGroup;
        this.child = view;
        addAnimation(animation);
        viewGroup.post(this);
    }

    @Override
    public final boolean getTransformation(long currentTime, Transformation transformation) {
        this.pendingPost = true;
        if (this.animationEnded) {
            return !this.finished;
        }
        if (!super.getTransformation(currentTime, transformation)) {
            this.animationEnded = true;
            ViewUtils.postEnd(this.parent, this);
        }
        return true;
    }

    @Override
    public final void run() {
        if (!this.animationEnded && this.pendingPost) {
            this.pendingPost = false;
            this.parent.post(this);
            return;
        }
        this.parent.endViewTransition(this.child);
        this.finished = true;
    }

    @Override
    public final boolean getTransformation(long currentTime, Transformation transformation, float scale) {
        this.pendingPost = true;
        if (this.animationEnded) {
            return !this.finished;
        }
        if (!super.getTransformation(currentTime, transformation, scale)) {
            this.animationEnded = true;
            ViewUtils.postEnd(this.parent, this);
        }
        return true;
    }
}
