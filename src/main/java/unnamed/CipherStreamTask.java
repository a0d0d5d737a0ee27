package unnamed;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import javax.crypto.Cipher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.maplibre.reactnative.components.sources.tilesources.vectorsource.MLRNVectorSourceModule;

public final class CipherStreamTask implements Function1 {
    public final int kind;
    public final Object owner;
    public final Object file;
    public final Object data;
    public final Object key;

    public CipherStreamTask(MultiHolder multiHolder, BufferedInputStream bufferedInputStream, byte[] bArr, byte[] bArr2) {
        this.kind = 1;
        this.owner = multiHolder;
        this.file = bufferedInputStream;
        this.data = bArr;
        this.key = bArr2;
    }

    public CipherStreamTask(EncryptionHeader encryptionHeader, File file, CipherHelper cipherHelper, byte[] bArr) {
        this.kind = 2;
        this.owner = cipherHelper;
        this.file = file;
        this.key = encryptionHeader;
        this.data = bArr;
    }

    public CipherStreamTask(Object obj, String str, String str2, Promise promise, int i2) {
        this.kind = i2;
        this.owner = promise;
        this.data = obj;
        this.key = str;
        this.file = str2;
    }

    public CipherStreamTask(byte[] bArr, File file, MultiHolder multiHolder, byte[] bArr2) {
        this.kind = 0;
        this.file = file;
        this.owner = multiHolder;
        this.data = bArr;
        this.key = bArr2;
    }

    @Override
    public final Object invoke(Object it) {
        try {
            switch (this.kind) {
                case 0:
                    OutputStream it2 = (OutputStream) it;
                    final byte[] bArr = (byte[]) this.data;
                    it2.write(bArr);
                    final BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream((File) this.file));
                    try {
                        MultiHolder multiHolder = (MultiHolder) this.owner;
                        byte[] bArr2 = (byte[]) this.key;
                        byte[] bArrCopyOf = MultiHolder.readFully(bufferedInputStream, 1048576);
                        int i4 = 0;
                        // Each chunk is written as a 12-byte nonce followed by its ciphertext; the AAD carries the chunk index and a last-chunk flag.
                        while (true) {
                            byte[] bArrReadFully = MultiHolder.readFully(bufferedInputStream, 1048576);
                            boolean z = bArrReadFully.length == 0;
                            byte[] nonce = multiHolder.fillBytes(12);
                            Cipher cipher = MultiHolder.createAesGcmCipher(1, bArr2, nonce, ByteBuffer.allocate(bArr.length + 5).put(bArr).putInt(i4).put(z ? (byte) 1 : (byte) 0).array());
                            it2.write(nonce);
                            it2.write(cipher.doFinal(bArrCopyOf));
                            if (z) {
                                break;
                            }
                            i4++;
                            bArrCopyOf = bArrReadFully;
                        }
                    } catch (Throwable e) {
                        CloseableUtils.closeFinally(bufferedInputStream, e);
                        throw e;
                    }
                    bufferedInputStream.close();
                    return Unit.INSTANCE;
                case 1:
                    BufferedOutputStream it4 = (BufferedOutputStream) it;
                    BufferedInputStream bufferedInputStream3 = (BufferedInputStream) this.file;
                    int i5 = 0;
                    while (true) {
                        final byte[] bArr3 = (byte[]) this.data;
                        byte[] data = MultiHolder.readFully(bufferedInputStream3, 1048604);
                        if (data.length < 28) {
                            Logging.warn("Truncated encrypted file");
                            return null;
                        }
                        bufferedInputStream3.mark(1);
                        boolean z2 = bufferedInputStream3.read() < 0;
                        bufferedInputStream3.reset();
                        byte[] iv = ArrayUtils.copyOfRange(data, 0, 12);
                        byte[] bArr4 = (byte[]) this.key;
                        byte[] aad = ByteBuffer.allocate(bArr4.length + 5).put(bArr4).putInt(i5).put(z2 ? (byte) 1 : (byte) 0).array();
                        Cipher cipher2 = MultiHolder.createAesGcmCipher(2, bArr3, iv, aad);
                        it4.write(cipher2.doFinal(data, 12, data.length - 12));
                        if (z2) {
                            return Unit.INSTANCE;
                        }
                        i5++;
                    }
                case 2:
                    OutputStream it5 = (OutputStream) it;
                    EncryptionHeader encryptionHeader = (EncryptionHeader) this.key;
                    it5.write(encryptionHeader.header);
                    final BufferedInputStream bufferedInputStream4 = new BufferedInputStream(new FileInputStream((File) this.file));
                    try {
                        final byte[] bArr5 = (byte[]) this.data;
                        byte[] bArrCopyOf2 = CipherHelper.readChunk(bufferedInputStream4, 1048576);
                        int i6 = 0;
                        while (true) {
                            byte[] bArrReadChunk = CipherHelper.readChunk(bufferedInputStream4, 1048576);
                            boolean z3 = bArrReadChunk.length == 0;
                            byte[] bArrDoFinal = CipherHelper.createCipher(1, bArr5, encryptionHeader, i6, z3).doFinal(bArrCopyOf2);
                            it5.write(bArrDoFinal);
                            if (z3) {
                                break;
                            }
                            i6++;
                            bArrCopyOf2 = bArrReadChunk;
                        }
                    } catch (Throwable e) {
                        CloseableUtils.closeFinally(bufferedInputStream4, e);
                        throw e;
                    }
                    bufferedInputStream4.close();
                    return Unit.INSTANCE;
                case 3:
                    return MLRNVectorSourceModule.d((ReadableMap) this.data, (String) this.key, (String) this.file, (Promise) this.owner,
                            (org.maplibre.reactnative.components.sources.tilesources.vectorsource.a) it);
                default:
                    return MLRNVectorSourceModule.c((String) this.data, (String) this.key, (String) this.file, (Promise) this.owner,
                            (org.maplibre.reactnative.components.sources.tilesources.vectorsource.a) it);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them, as Function1.invoke cannot.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
