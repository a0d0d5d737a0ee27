/*
 * A result factory that ignores its source and bit count and always returns null.
 */
package unnamed;

public final class NullResultProvider implements ResultFactory {

  @Override
  public final Result createResult(ResultSource source, int numBits) {
    return null;
  }
}
