/*
 * Holds a major.minor.patch version with each part from 0 to 255, packed into one int that drives
 * ordering, hashing and equality. For example, 2.3.20 packs to 2*65536 + 3*256 + 20 = 131860.
 */
package unnamed;

public final class SemanticVersion implements Comparable {

  public final int major;
  public final int minor;
  public final int patch;
  public final int packed;

  @Override
  public final int compareTo(Object other) {
    SemanticVersion version = (SemanticVersion) other;
    // The subtraction cannot overflow, because the constructor's range check bounds packed to
    // between 0 and 16777215.
    return this.packed - version.packed;
  }

  @Override
  public final String toString() {
    return this.major + "." + this.minor + "." + this.patch;
  }

  public SemanticVersion(int major, int minor, int patch) {
    this.major = major;
    this.minor = minor;
    this.patch = patch;
    // Keeping each part below 256 makes each one fit in 8 bits, so the shifted parts never overlap
    // and the packed order matches comparing major, then minor, then patch.
    if (major < 0 || major >= 256 || minor < 0 || minor >= 256 || patch < 0 || patch >= 256) {
      throw new IllegalArgumentException("Version components are out of range: " + major + "." + minor + "." + patch);
    }
    this.packed = (major << 16) + (minor << 8) + patch;
  }

  @Override
  public final int hashCode() {
    return this.packed;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    SemanticVersion version;
    if (other instanceof SemanticVersion) {
      version = (SemanticVersion) other;
    } else {
      version = null;
    }
    if (version == null) {
      return false;
    }
    return this.packed == version.packed;
  }

  static {
    new SemanticVersion(2, 3, 20);
  }
}
