package unnamed;

import java.util.ArrayList;

public final class DualListState {
    public final ArrayList pending;
    public final ArrayList entries;

    public DualListState(int capacity, String menuName, MainEngine mainEngine) {
        this.pending = new ArrayList(1);
        Iterable kinds = EntryKinds.all();
        ArrayList destination = new ArrayList(CollectionUtil.sizeOrDefault(kinds));
        for (Object element : kinds) {
            destination.add(new EntryState());
        }
        this.entries = destination;
    }

    public DualListState(int mode) {
        switch (mode) {
            case 2:
                this.pending = new ArrayList();
                this.entries = new ArrayList();
                return;
            default:
                this.pending = new ArrayList(0);
                this.entries = new ArrayList(0);
                return;
        }
    }
}
