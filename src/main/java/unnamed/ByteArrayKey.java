/*
 * Wraps a byte array and an integer seed as a value key; two keys are equal only when both the
 * seeds and the array contents match.
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayKey {

  public final byte[] data;
  public final int seed;

  @Override
  public final boolean equals(Object that) {
    if (!(that instanceof ByteArrayKey)) {
      return false;
    } else {
      ByteArrayKey key = (ByteArrayKey) that;
      return key.seed == this.seed && Arrays.equals(this.data, key.data);
    }
  }

  @Override
  public final int hashCode() {
    // The hash starts at length plus one and folds the bytes from last to first as h*257 xor byte,
    // then xors the seed; for bytes {1,2} and seed 0 this gives 3*257^2=769, then
    // 769*257^1=197632, and a null array contributes 0.
    byte[] bytes = this.data;
    int hash;
    if (bytes == null) {
      hash = 0;
    } else {
      int i = 1 + bytes.length;
      int idx = bytes.length;

      while (true) {
        --idx;
        if (idx < 0) {
          hash = i;
          break;
        }

        i = i * 257 ^ bytes[idx];
      }
    }

    return hash ^ this.seed;
  }

  public ByteArrayKey(byte[] data, int seed) {
    this.data = ByteArrayUtils.copy(data);
    this.seed = seed;
  }
}
