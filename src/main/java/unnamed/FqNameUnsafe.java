/*
 * Holds a dot-separated qualified name and works out its parent name and last segment lazily.
 * splitParent scans from the end for the last dot outside backtick quotes and fills the transient
 * parent and shortName fields. getShortName and pathSegments call it on demand, while child builds
 * a name with both fields already set. An empty string is the root: it has no short name, and
 * toString prints it as the ROOT segment's text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class FqNameUnsafe {

  public final String fqName;
  public transient FqNameUnsafe parent;
  public transient NameSegment shortName;
  public transient FqNameTable cache;
  public static final NameSegment ROOT;

  public final void splitParent() {
    String name = this.fqName;
    // Example: for "a.`b.c`" the scan toggles into quotes at index 6, passes the dot at 4, leaves
    // the quotes at 2 and stops at the dot at 1, giving parent "a" and short name "`b.c`".
    int idx = name.length() - 1;
    // Dots inside backtick-quoted segments and escaped characters do not separate segments.
    int inBackticks = 0;
    while (true) {
      if (idx < 0) {
        idx = -1;
        break;
      }
      char ch = name.charAt(idx);
      if (ch == '.' && inBackticks == 0) {
        break;
      }
      if (ch == '`') {
        inBackticks ^= 1;
      } else if (ch == '\\') {
        idx--;
      }
      idx--;
    }
    if (idx >= 0) {
      this.shortName = NameSegment.fromString(name.substring(idx + 1));
      this.parent = new FqNameUnsafe(name.substring(0, idx));
      return;
    }
    this.shortName = NameSegment.fromString(name);
    // When no unquoted dot is found, the whole string is the short name and the parent is the name
    // held by FqNameTable.ROOT.
    this.parent = FqNameTable.ROOT.fqName;
  }

  public final boolean isRoot() {
    return this.fqName.length() == 0;
  }

  public final boolean isSafe() {
    // Returns true once a cache table is attached; otherwise the result depends on y35.r0 over the
    // name and '<' being negative.
    return this.cache != null || y35.r0(this.fqName, '<', 0, 6) < 0;
  }

  @Override
  public final boolean equals(Object that) {
    return this == that || that instanceof FqNameUnsafe && ObjectsUtil.equals(this.fqName, ((FqNameUnsafe) that).fqName);
  }

  public final NameSegment getShortName() {
    NameSegment name = this.shortName;
    if (name != null) {
      return name;
    }
    // The root has no short name and goes to Checks.fail; any other name is split once and the
    // result is kept in shortName for later calls.
    if (!this.isRoot()) {
      this.splitParent();
      NameSegment result = this.shortName;
      result.getClass();
      return result;
    }
    Checks.fail("root");
    return null;
  }

  public final FqNameTable getCache() {
    FqNameTable table = this.cache;
    if (table == null) {
      // The table is created on the first call and then kept, so later calls return the same table
      // and isSafe sees it as present.
      table = new FqNameTable(this);
      this.cache = table;
    }

    return table;
  }

  @Override
  public final int hashCode() {
    return this.fqName.hashCode();
  }

  @Override
  public final String toString() {
    if (this.isRoot()) {
      String rootName = ROOT.asString();
      rootName.getClass();
      return rootName;
    }
    return this.fqName;
  }

  public static final List pathSegments(FqNameUnsafe name) {
    // Recurses up through the parents, with the root giving a fresh mutable list, and each level
    // appends its own short name, so "a.b" yields [a, b] in order from the outermost segment.
    if (name.isRoot()) {
      return new ArrayList<>();
    }
    FqNameUnsafe parentName = name.parent;
    if (parentName == null) {
      if (name.isRoot()) {
        Checks.fail("root");
        return null;
      }
      name.splitParent();
      parentName = name.parent;
      parentName.getClass();
    }
    List segments = pathSegments(parentName);
    segments.add(name.getShortName());
    return segments;
  }

  public FqNameUnsafe(String fqName) {
    this.fqName = fqName;
  }

  public final FqNameUnsafe child(NameSegment name) {
    name.getClass();
    String childName;
    // A child of the root gets no leading dot: root.child(x) gives "x", while "a".child(x) gives
    // "a.x"; parent and short name are passed in directly, so no later split is needed.
    if (this.isRoot()) {
      childName = name.asString();
    } else {
      childName = this.fqName + "." + name.asString();
    }

    childName.getClass();
    return new FqNameUnsafe(childName, this, name);
  }

  public FqNameUnsafe(String fqName, FqNameUnsafe parent, NameSegment shortName) {
    this.fqName = fqName;
    this.parent = parent;
    this.shortName = shortName;
  }

  public FqNameUnsafe(FqNameTable cache, String fqName) {
    fqName.getClass();
    this.fqName = fqName;
    this.cache = cache;
  }

  static {
    ROOT = NameSegment.of("<root>");
    Pattern.compile("\\.").getClass();
  }
}
