package unnamed;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.nativecode.DalvikPurgeableDecoder;

public final class BitmapPinner {
    public static final void pinBitmap(Bitmap bitmap) {
        DalvikPurgeableDecoder.x.nativePinBitmap(bitmap);
    }

    private final void nativePinBitmap(Bitmap bitmap) {
        DalvikPurgeableDecoder.a(bitmap);
    }
}
