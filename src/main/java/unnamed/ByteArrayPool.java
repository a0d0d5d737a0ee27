/*
 * Pools byte arrays in buckets whose sizes are the keys of the config's bucketSizes map, copied
 * once in the constructor. Requests round up to the smallest bucket key that fits.
 */
package unnamed;

import android.util.SparseIntArray;

public class ByteArrayPool extends BucketPool {
    public final int[] keys;

    public ByteArrayPool(TrimRegistry params, PoolConfig config, ObjectPool objectPool) {
        super(params, config, objectPool);
        SparseIntArray bucketSizes = config.bucketSizes;
        if (bucketSizes != null) {
            this.keys = new int[bucketSizes.size()];
            int size = bucketSizes.size();

            for (int index = 0; index < size; ++index) {
                this.keys[index] = bucketSizes.keyAt(index);
            }
        } else {
            // A null map gives no keys, so every request keeps its own size.
            this.keys = new int[0];
        }

        this.trimRegistry.getClass();
        this.poolTracker.getClass();
    }

    @Override
    public final Object newArray(int size) {
        return new byte[size];
    }

    @Override
    public final void clearArray(Object array) {
        byte[] bytes = (byte[]) array;
        // This only checks that the array is non-null; the bytes are left unchanged.
        bytes.getClass();
    }

    @Override
    public final int getSizeAtLeast(int size) {
        // SparseIntArray keys run in ascending order, so the first key at least as large as size
        // is the smallest fit. With keys 16, 32 and 64, a request of 20 maps to 32 and 100 maps to
        // 100; sizes of zero or below throw.
        if (size > 0) {
            int[] keys = this.keys;
            int index = 0;

            for (int length = keys.length; index < length; ++index) {
                int key = keys[index];
                if (key >= size) {
                    return key;
                }
            }

            return size;
        } else {
            throw new InvalidSizeException(Integer.valueOf(size));
        }
    }

    @Override
    public final int getArrayLength(Object array) {
        byte[] bytes = (byte[]) array;
        bytes.getClass();
        return bytes.length;
    }

    @Override
    public final int getSizeFor(int size) {
        return size;
    }
}
