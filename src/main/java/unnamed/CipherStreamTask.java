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

    public CipherStreamTask(MultiHolder holder, BufferedInputStream input, byte[] key, byte[] aadPrefix) {
        this.kind = 1;
        this.owner = holder;
        this.file = input;
        this.data = key;
        this.key = aadPrefix;
    }

    public CipherStreamTask(EncryptionHeader encryptionHeader, File file, CipherHelper helper, byte[] key) {
        this.kind = 2;
        this.owner = helper;
        this.file = file;
        this.key = encryptionHeader;
        this.data = key;
    }

    public CipherStreamTask(Object obj, String str, String str2, Promise promise, int kind) {
        this.kind = kind;
        this.owner = promise;
        this.data = obj;
        this.key = str;
        this.file = str2;
    }

    public CipherStreamTask(byte[] header, File file, MultiHolder holder, byte[] key) {
        this.kind = 0;
        this.file = file;
        this.owner = holder;
        this.data = header;
        this.key = key;
    }

    @Override
    public final Object invoke(Object it) {
        try {
            switch (this.kind) {
                case 0:
                    OutputStream out = (OutputStream) it;
                    final byte[] header = (byte[]) this.data;
                    out.write(header);
                    final BufferedInputStream input = new BufferedInputStream(new FileInputStream((File) this.file));
                    try {
                        MultiHolder holder = (MultiHolder) this.owner;
                        byte[] key = (byte[]) this.key;
                        byte[] chunk = MultiHolder.readFully(input, 1048576);
                        int chunkIndex = 0;
                        // Each chunk is written as a 12-byte nonce followed by its ciphertext; the AAD carries the chunk index and a last-chunk flag.
                        while (true) {
                            byte[] nextChunk = MultiHolder.readFully(input, 1048576);
                            boolean isLast = nextChunk.length == 0;
                            byte[] nonce = holder.fillBytes(12);
                            Cipher cipher = MultiHolder.createAesGcmCipher(1, key, nonce, ByteBuffer.allocate(header.length + 5).put(header).putInt(chunkIndex).put(isLast ? (byte) 1 : (byte) 0).array());
                            out.write(nonce);
                            out.write(cipher.doFinal(chunk));
                            if (isLast) {
                                break;
                            }
                            chunkIndex++;
                            chunk = nextChunk;
                        }
                    } catch (Throwable e) {
                        CloseableUtils.closeFinally(input, e);
                        throw e;
                    }
                    input.close();
                    return Unit.INSTANCE;
                case 1:
                    BufferedOutputStream plainOut = (BufferedOutputStream) it;
                    BufferedInputStream sealedInput = (BufferedInputStream) this.file;
                    int sealedIndex = 0;
                    while (true) {
                        final byte[] key = (byte[]) this.data;
                        byte[] sealed = MultiHolder.readFully(sealedInput, 1048604);
                        if (sealed.length < 28) {
                            Logging.warn("Truncated encrypted file");
                            return null;
                        }
                        sealedInput.mark(1);
                        boolean isLastSealed = sealedInput.read() < 0;
                        sealedInput.reset();
                        byte[] iv = ArrayUtils.copyOfRange(sealed, 0, 12);
                        byte[] aadPrefix = (byte[]) this.key;
                        byte[] aad = ByteBuffer.allocate(aadPrefix.length + 5).put(aadPrefix).putInt(sealedIndex).put(isLastSealed ? (byte) 1 : (byte) 0).array();
                        Cipher decryptor = MultiHolder.createAesGcmCipher(2, key, iv, aad);
                        plainOut.write(decryptor.doFinal(sealed, 12, sealed.length - 12));
                        if (isLastSealed) {
                            return Unit.INSTANCE;
                        }
                        sealedIndex++;
                    }
                case 2:
                    OutputStream sealedOut = (OutputStream) it;
                    EncryptionHeader encryptionHeader = (EncryptionHeader) this.key;
                    sealedOut.write(encryptionHeader.header);
                    final BufferedInputStream plainInput = new BufferedInputStream(new FileInputStream((File) this.file));
                    try {
                        final byte[] secretKey = (byte[]) this.data;
                        byte[] plainChunk = CipherHelper.readChunk(plainInput, 1048576);
                        int plainIndex = 0;
                        while (true) {
                            byte[] nextPlainChunk = CipherHelper.readChunk(plainInput, 1048576);
                            boolean isLastPlain = nextPlainChunk.length == 0;
                            byte[] sealedChunk = CipherHelper.createCipher(1, secretKey, encryptionHeader, plainIndex, isLastPlain).doFinal(plainChunk);
                            sealedOut.write(sealedChunk);
                            if (isLastPlain) {
                                break;
                            }
                            plainIndex++;
                            plainChunk = nextPlainChunk;
                        }
                    } catch (Throwable e) {
                        CloseableUtils.closeFinally(plainInput, e);
                        throw e;
                    }
                    plainInput.close();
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
