/*
 * Holds the four-character code "VP8 " as an int computed by FourCcBase.fourCc.
 */
package unnamed;

public final class WebpVp8Chunk extends FourCcBase {
  public static final int VP8_FOURCC = FourCcBase.fourCc("VP8 ");
}
