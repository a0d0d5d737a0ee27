/*
 * Declares one operation that maps a matrix, a rectangle, two ints and two floats to a matrix.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;

public interface ImageTransform {

  Matrix transform(Matrix matrix, Rect rect, int i, int j, float f, float f1);
}
