package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class InfoBundle {
    public final BundleOptions options;
    public final Map tags;
    public final Set listeners;
    public TemplateMeta template;

    public InfoBundle(BundleOptions options, Map tags, Set listeners, TemplateMeta template) {
        this.options = options;
        this.tags = tags;
        this.listeners = listeners;
        this.template = template;
    }

    // Bits in mask select defaults: 1 = options, 2 = tags, 8 = template
    public InfoBundle(BundleOptions options, LinkedHashMap tags, TemplateMeta template, int mask) {
        this(
                (mask & 1) != 0 ? new BundleOptions(0) : options,
                (mask & 2) != 0 ? new LinkedHashMap() : tags,
                new LinkedHashSet(),
                (mask & 8) != 0 ? null : template
        );
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof InfoBundle)) return false;
        InfoBundle otherBundle = (InfoBundle) other;
        if (!ObjectsUtil.areEqual(this.options, otherBundle.options)) return false;
        if (!ObjectsUtil.areEqual(this.tags, otherBundle.tags)) return false;
        if (!ObjectsUtil.areEqual(this.listeners, otherBundle.listeners)) return false;
        return ObjectsUtil.areEqual(this.template, otherBundle.template);
    }

    public final int hashCode() {
        int hash = this.options.hashCode();
        hash = 31 * hash + this.tags.hashCode();
        hash = 31 * hash + this.listeners.hashCode();
        hash = 31 * hash + (this.template == null ? 0 : Integer.hashCode(this.template.id));
        return hash;
    }

    public final String toString() {
        return "InfoBundle(options=" + this.options + ", tags=" + this.tags + ", listeners=" + this.listeners + ", template=" + this.template + ")";
    }
}
