/*
 * Orders the reminder log that MultiHolder.updateEntry keeps (kind 13): by the entries' ISO "date"
 * strings, newest first, so that taking the first ten keeps the ten newest days.
 */
package unnamed;

import java.util.Comparator;

import org.json.JSONObject;

public class SortKeys implements Comparator<Object> {
    public final int kind;

    public SortKeys(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return ((JSONObject) b).optString("date").compareTo(((JSONObject) a).optString("date"));
    }
}
