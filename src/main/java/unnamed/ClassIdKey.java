/*
 * A key whose equality and hash depend only on classId; extra is carried along, but two keys that
 * differ only in extra compare equal.
 */
package unnamed;

public final class ClassIdKey {

  public final NameSegment classId;
  public final ExtraInfo extra;

  @Override
  public final boolean equals(Object that) {
    return that instanceof ClassIdKey && ObjectsUtil.equals(this.classId, ((ClassIdKey) that).classId);
  }

  @Override
  public final int hashCode() {
    return this.classId.hashCode();
  }

  public ClassIdKey(NameSegment classId, ExtraInfo extra) {
    // A null classId fails here with NullPointerException, so hashCode never meets a null.
    classId.getClass();
    this.classId = classId;
    this.extra = extra;
  }
}
