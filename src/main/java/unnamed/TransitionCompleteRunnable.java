/*
 * Runnable that, once a transition finishes, may log a verbose FragmentManager message and then
 * reports the transition to its operation through completeEffect.
 */
package unnamed;

import android.util.Log;

public final class TransitionCompleteRunnable implements Runnable {
    public final int kind;
    public final EffectOperation operation;
    public final TransitionEffect transition;

    public TransitionCompleteRunnable(EffectOperation operation, TransitionEffect transition, int kind) {
        this.kind = kind;
        this.operation = operation;
        this.transition = transition;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        TransitionEffect transition = this.transition;
        EffectOperation operation = this.operation;

        // Every kind value runs the same steps: a log line when level 2 logging is enabled, then
        // completeEffect.
        switch (kind) {
            case 0:
                if (FragmentLogging.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "Transition for operation " + operation + " has completed");
                }
                operation.completeEffect(transition);
                return;
            default:
                if (FragmentLogging.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "Transition for operation " + operation + " has completed");
                }
                operation.completeEffect(transition);
                return;
        }
    }
}
