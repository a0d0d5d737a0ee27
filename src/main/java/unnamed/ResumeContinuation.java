package unnamed;

public final class ResumeContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final Coroutine owner;

    public ResumeContinuation(Coroutine coroutineImpl, Continuation2 continuation2) {
        this.owner = coroutineImpl;
        super(continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return Coroutine.runSuspend(this.owner, null, 0L, this);
    }
}
