/*
 * Abstract set whose size comes from the count that each subclass must implement.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Set;

public abstract class CountedSet<E> extends AbstractSet<E> implements Set<E>, CollectionMarker {

  public CountedSet() {}

  @Override
  public final int size() {
    return count();
  }

  public abstract int count();

  public CountedSet(int i) {}
}
