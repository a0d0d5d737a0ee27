package unnamed;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Lazy;

public final class SafeLazy implements Lazy, Serializable {
    public volatile Initializer initializer;
    public volatile Object value;
    public static final AtomicReferenceFieldUpdater valueUpdater = AtomicReferenceFieldUpdater.newUpdater(SafeLazy.class, Object.class, "value");

    @Override
    public final Object getValue() {
        Object obj = this.value;
        Object uninitialized = Sentinels.UNINITIALIZED;
        if (obj != uninitialized) {
            return obj;
        }
        Initializer initializer = this.initializer;
        if (initializer != null) {
            Object objInvoke = initializer.invoke();
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = valueUpdater;
            do {
                if (atomicReferenceFieldUpdater.compareAndSet(this, uninitialized, objInvoke)) {
                    this.initializer = null;
                    return objInvoke;
                }
            } while (atomicReferenceFieldUpdater.get(this) == uninitialized);
        }
        return this.value;
    }

    @Override
    public final String toString() {
        return this.value != Sentinels.UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
