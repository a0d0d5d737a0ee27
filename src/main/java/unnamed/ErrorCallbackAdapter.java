/*
 * Function reference bound to an ElementChannel that hands an element that was never delivered to
 * the channel's onUndeliveredElement handler, together with the execution context, and then
 * returns Unit. Kind 0 passes the element as it is; other kinds read it from the holder of a
 * ReceiveResult.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ErrorCallbackAdapter extends BoundFunctionReference implements TripleCallback {
    public final int kind;

    public ErrorCallbackAdapter(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object onInvoke(Object cause, Object element, Object context) {
        int kind = this.kind;

        switch (kind) {
            case 0: {
                Throwable error = (Throwable) cause;
                ExecutionContext executionContext = (ExecutionContext) context;
                Function1 lambda = ((ElementChannel) this.receiver).onUndeliveredElement;
                // This throws NullPointerException when the channel has no handler.
                lambda.getClass();
                UndeliveredElements.deliver(lambda, element, executionContext);
                return Unit.INSTANCE;
            }
            default: {
                Throwable error = (Throwable) cause;
                Object result = ((ReceiveResult) element).holder;
                ExecutionContext executionContext = (ExecutionContext) context;
                Function1 lambda = ((ElementChannel) this.receiver).onUndeliveredElement;
                lambda.getClass();

                if (result instanceof ReceiveFailure) {
                    result = null;
                }

                result.getClass();
                UndeliveredElements.deliver(lambda, result, executionContext);
                return Unit.INSTANCE;
            }
        }
    }
}
