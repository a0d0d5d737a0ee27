/*
 * Holds the paints, colors and gradient stops used for shadows, all set up at construction; the
 * class draws nothing itself.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowRenderer {

    private static final int COLOR_START_AMBIENT_SHADOW_ALPHA = 68;
    private static final int COLOR_MID_AMBIENT_SHADOW_ALPHA = 20;
    private static final int COLOR_END_AMBIENT_SHADOW_ALPHA = 0;

    /**
     * These static arrays are shared by all instances; only the stop arrays are filled here, and
     * the color arrays start zeroed.
     */
    public static final int[] keyColors = new int[3];
    public static final float[] keyStops = new float[] {0.0f, .5f, 1f};

    public static final int[] spotColors = new int[4];
    public static final float[] spotStops = new float[] {0.0f, 0.0f, .5f, 1f};

    public final Path path = new Path();
    public final Paint clearPaint;
    public final Paint ambientPaint;
    /**
     * -16777216 is opaque black, so these three colors are black at alpha 68, 20 and 0 out of 255.
     */
    public final int ambientColor = ColorMath.withAlpha(-16777216, COLOR_START_AMBIENT_SHADOW_ALPHA);
    public final int keyColor = ColorMath.withAlpha(-16777216, COLOR_MID_AMBIENT_SHADOW_ALPHA);
    public final int penumbraColor = ColorMath.withAlpha(-16777216, COLOR_END_AMBIENT_SHADOW_ALPHA);

    // Paints used for shadows
    public final Paint shadowPaint;
    public final Paint cornerShadowPaint;

    /** ShadowRenderer constructor. */
    public ShadowRenderer() {
        clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);

        ambientPaint = new Paint();
        ambientPaint.setColor(ambientColor);

        shadowPaint = new Paint(Paint.DITHER_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);

        // The copy constructor takes shadowPaint's dither flag and fill style; after that, the two
        // paints change independently.
        cornerShadowPaint = new Paint(shadowPaint);
    }
}
