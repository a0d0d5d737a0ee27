package unnamed;

import java.util.LinkedHashMap;

public final class EntryMap extends BaseRecord {

    public final LinkedHashMap entries = new LinkedHashMap();

    public EntryMap() {
    }
}
