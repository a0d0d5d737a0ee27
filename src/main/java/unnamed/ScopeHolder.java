package unnamed;

import kotlin.jvm.functions.Function1;

public final class ScopeHolder {
    public static final PropertyHandle[] PROPERTIES;
    public static final KPropertyCache lazyFactory;
    public final OwnerModule moduleDescriptor;
    public final Function1 computeScope;
    public final LazyValue scopeDelegate;

    static {
        PropertyRef vs;
        vs = new PropertyRef(ScopeHolder.class, "scopeForOwnerModule", "getScopeForOwnerModule()Lorg/jetbrains/kotlin/resolve/scopes/MemberScope;", 0);
        PROPERTIES = new PropertyHandle[]{ClassReferences.factory.property(vs)};
        lazyFactory = new KPropertyCache(11);
    }

    public ScopeHolder(OwnerModule moduleDescriptor2, ValueStorage storageManager, Function1 computeScope) {
        this.moduleDescriptor = moduleDescriptor2;
        this.computeScope = computeScope;
        ScopeFactory scopeFactory = new ScopeFactory(29, this);
        this.scopeDelegate = new LazyValue(storageManager, scopeFactory);
    }
}
