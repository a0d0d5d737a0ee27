package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Base64;

import expo.modules.filesystem.FileSystemFile;
import expo.modules.filesystem.WriteOptions;
import expo.modules.kotlin.types.Either;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FileTransferTask extends b75 implements Function2 {
    public final int kind;
    public Object receiver;
    public final Object key;
    public final Object target;
    public final Object source;

    public FileTransferTask(DocumentsModule source, String key, String target, oi0 continuation) {
        super(2, continuation);
        this.kind = 1;
        this.source = source;
        this.key = key;
        this.target = target;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        try {
            switch (kind) {
                case 0: {
                    // Decrypts the file named by target into the file named by source
                    ResultUtil.throwOnFailure($result);
                    FileStore store = (FileStore) receiver;
                    byte[] password = Base64.decode((String) key, 2);
                    File encryptedFile = FileStore.resolve(store, (String) target);
                    File plainFile = FileStore.resolve(store, (String) source);
                    FileHeader header = FileCrypto.parseHeader(MultiHolder.readFileBytes(encryptedFile, 633));
                    if (!(header instanceof CurrentFormatHeader)) {
                        if (header instanceof NewerFormatHeader) {
                            rm4.q("newer version");
                        } else {
                            Logging.error("Not a format 3 file");
                        }

                        return null;
                    }

                    CurrentFormatHeader format3Header = (CurrentFormatHeader) header;
                    HeaderInfo headerInfo = format3Header.info;
                    byte[] salt = headerInfo.salt;
                    byte[] headerBytes = headerInfo.bytes;
                    byte[] authenticatedBytes = Arrays.copyOf(headerBytes, headerBytes.length - 32);

                    Mac macVerifier = Mac.getInstance("HmacSHA256");
                    macVerifier.init(new SecretKeySpec(FileCrypto.deriveKey(32, password, salt, FileCrypto.macInfo), "HmacSHA256"));
                    byte[] expectedMac = macVerifier.doFinal(authenticatedBytes);
                    if (!MessageDigest.isEqual(expectedMac, headerInfo.mac)) {
                        throw new GeneralSecurityException("Wrong key");
                    }

                    byte[] fileKey = FileCrypto.deriveKey(32, password, salt, FileCrypto.keyInfo);
                    File partFile = new File(StringFormat.concat(plainFile.getPath(), ".part"));
                    try {
                        BufferedInputStream input = new BufferedInputStream(new FileInputStream(encryptedFile));
                        try {
                            FileCrypto.readBytes(input, headerBytes.length);
                            BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(partFile));
                            int chunkIndex = 0;
                            try {
                                while (true) {
                                    byte[] chunk = FileCrypto.readBytes(input, 1048592);
                                    if (chunk.length < 16) {
                                        throw new IllegalArgumentException("Truncated encrypted file");
                                    }

                                    input.mark(1);
                                    boolean lastChunk = input.read() < 0;
                                    input.reset();
                                    output.write(FileCrypto.cipherFor(2, fileKey, headerInfo, chunkIndex, lastChunk).doFinal(chunk));
                                    if (lastChunk) {
                                        break;
                                    }

                                    ++chunkIndex;
                                }
                            } catch (Throwable failure) {
                                LogUtil.closeFinally(output, failure);
                                throw failure;
                            }
                            output.close();
                        } catch (Throwable failure) {
                            LogUtil.closeFinally(input, failure);
                            throw failure;
                        }
                        input.close();
                    } catch (Throwable failure) {
                        partFile.delete();
                        throw failure;
                    }

                    plainFile.delete();
                    if (partFile.renameTo(plainFile)) {
                        return Unit.INSTANCE;
                    }

                    partFile.delete();
                    rm4.o("Could not move the decrypted file into place");
                    return null;
                }
                case 1: {
                    ResultUtil.throwOnFailure($result);
                    Context context = ((DocumentsModule) source).moduleContext().bridge.currentContext();
                    if (context != null) {
                        ContentResolver resolver = context.getContentResolver();
                        if (resolver != null) {
                            Uri destination = Uri.parse((String) key);
                            try {
                                OutputStream out = resolver.openOutputStream(destination, "wt");
                                if (out == null) {
                                    throw new IllegalStateException("Could not open the destination");
                                }

                                long bytesWritten;
                                try {
                                    FileInputStream input = new FileInputStream(new File(StringSearch.removePrefix((String) target, "file://")));
                                    try {
                                        bytesWritten = ByteArrayUtils.copy(input, out, 8192);
                                    } catch (Throwable failure) {
                                        LogUtil.closeFinally(input, failure);
                                        throw failure;
                                    }
                                    input.close();
                                } catch (Throwable failure) {
                                    LogUtil.closeFinally(out, failure);
                                    throw failure;
                                }
                                out.close();

                                // The provider may report the final size with a delay
                                String displayName = null;
                                Long reportedSize = null;
                                int attempt = 0;
                                while (attempt < 10) {
                                    if (attempt > 0) {
                                        Thread.sleep(200L);
                                    }

                                    Cursor cursor = resolver.query(destination, new String[]{"_display_name", "_size"}, null, null, null);
                                    if (cursor != null) {
                                        try {
                                            if (cursor.moveToFirst()) {
                                                displayName = cursor.getString(0);
                                                Long tmp_val = null;
                                                if (!cursor.isNull(1)) {
                                                    tmp_val = Long.valueOf(cursor.getLong(1));
                                                }

                                                reportedSize = tmp_val;
                                            }
                                        } catch (Throwable failure) {
                                            LogUtil.closeFinally(cursor, failure);
                                            throw failure;
                                        }

                                        cursor.close();
                                    }

                                    if (reportedSize == null || reportedSize.longValue() == bytesWritten) {
                                        break;
                                    }

                                    ++attempt;
                                }

                                if (reportedSize != null && reportedSize.longValue() != 0L && reportedSize.longValue() != bytesWritten) {
                                    throw new IllegalStateException("The destination holds " + reportedSize + " bytes, " + bytesWritten + " were written");
                                }

                                String fileName = displayName != null ? displayName : destination.getLastPathSegment();
                                if (fileName == null) {
                                    fileName = "";
                                }

                                Pair[] payload = new Pair[]{new Pair<>("name", fileName), new Pair<>("bytes", Double.valueOf(bytesWritten))};
                                return Maps.mapOf(payload);
                            } catch (Exception e) {
                                try {
                                    DocumentsContract.deleteDocument(resolver, destination);
                                } catch (Throwable ignored) {
                                }

                                throw e;
                            }
                        }
                    }

                    throw new ModuleError(25);
                }
                case 2: {
                    ResultUtil.throwOnFailure($result);
                    FileWriteHandler.write((FileWriteHandler) receiver, (FileSystemFile) key, (Either) target, (WriteOptions) source);
                    return Unit.INSTANCE;
                }
                default: {
                    ResultUtil.throwOnFailure($result);
                    Releasable lock = (ReleasableLock) source;
                    try {
                        ((Function2) receiver).invoke((ValueHolder) key, (ValueHolder) target);
                    } finally {
                        lock.release();
                    }

                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final oi0 create(Object value, oi0 continuation) {
        switch (this.kind) {
            case 0:
                return new FileTransferTask((FileStore) this.receiver, (String) this.key, (String) this.target, (String) this.source, continuation, 0);
            case 1: {
                FileTransferTask copy = new FileTransferTask((DocumentsModule) this.source, (String) this.key, (String) this.target, continuation);
                copy.receiver = value;
                return copy;
            }
            case 2:
                return new FileTransferTask((FileWriteHandler) this.receiver, (FileSystemFile) this.key, (Either) this.target, (WriteOptions) this.source, continuation, 2);
            default:
                return new FileTransferTask((Function2) this.receiver, (ValueHolder) this.key, (ValueHolder) this.target, (ReleasableLock) this.source, continuation, 3);
        }
    }

    public final Object invoke(Object value, Object continuation) {
        return ((FileTransferTask) this.create(value, (oi0) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public FileTransferTask(Object receiver, Object key, Object target, Object source, oi0 continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.receiver = receiver;
        this.key = key;
        this.target = target;
        this.source = source;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
