/*
 * Holds one eagerly created shared instance in a public static constant.
 */
package unnamed;

public final class DefaultInstanceHolder extends SingletonBase {
  public static final DefaultInstanceHolder DEFAULT_INSTANCE = new DefaultInstanceHolder();
}
