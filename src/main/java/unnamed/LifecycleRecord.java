package unnamed;

public final class LifecycleRecord {
    public int index;
    public LifecycleHost owner;
    public LifecycleState targetState;
    public LifecycleState currentState;
    public int startCount;
    public int stopCount;
    public int createCount;
    public int destroyCount;
    public boolean restored;

    public LifecycleRecord(int index, LifecycleHost owner) {
        this.index = index;
        this.owner = owner;
        this.restored = false;
        this.targetState = LifecycleState.RESUMED;
        this.currentState = LifecycleState.RESUMED;
    }

    public LifecycleRecord(int index, LifecycleHost owner, int i) {
        this.index = index;
        this.owner = owner;
        this.restored = true;
        this.targetState = LifecycleState.RESUMED;
        this.currentState = LifecycleState.RESUMED;
    }

    public LifecycleRecord() {
    }
}
