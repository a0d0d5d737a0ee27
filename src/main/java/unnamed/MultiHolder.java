/*
 * Holds one of many unrelated roles in a single class: constructors set an int kind and an untyped
 * delegate (preferences, menu presenter, content-info builder, image plane, protobuf output, pool
 * link and others). Each instance method casts the delegate to the type it needs and forwards to
 * it, so a call on a holder of the wrong kind throws ClassCastException. Static helpers stand
 * apart from instances: AES-GCM decryption of data that starts with its nonce, bounded file reads,
 * and file writes that go through a temporary file and a rename. The reminder methods keep a JSON
 * array under the "log" preference key, and updateEntry rewrites it under sLogLock. A small static
 * pool, guarded by sPoolLock, chains recycled holders through their delegate field.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.RectF;
import android.media.Image;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Choreographer;
import android.view.ContentInfo;
import android.view.MenuItem;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.camera2.compat.quirk.CloseCameraDeviceOnCameraGraphCloseQuirk;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiHolder implements PresenterCallback, MenuCallback, HoverListener, PlaneProxy, LeakReporter,
        ProgressListener, DelegateHolder, InstanceFactory, CancelListener, TranscodeStep, ContentInfoView,
        ContentInfoBuilderView {
    /**
     * Only the constructors and toString read this value; the other methods rely on the delegate's
     * runtime type instead.
     */
    public final int kind;
    /**
     * Its type depends on the constructor used. In the pool it instead points at the next pooled
     * holder, or is null when obtain hands the holder out.
     */
    public Object delegate;

    /**
     * Picks a fresh delegate for each known kind. Any kind not listed, 2 among them, gets a
     * composite factory built from the shared basic factory and a second factory.
     */
    public MultiHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3:
                this.delegate = new ProviderBridge(this);
                return;
            case 6:
                this.delegate = Choreographer.getInstance();
                return;
            case 11:
                this.delegate = new long[128];
                return;
            case 14:
                this.delegate = new Float[BorderEdge.values().length];
                return;
            case 21:
                this.delegate = CameraQuirks.get().getQuirk(CloseCameraDeviceOnCameraGraphCloseQuirk.class);
                return;
            case 25:
                this.delegate = new TimedStore(TimeSource.SYSTEM);
                return;
            case 29:
                this.delegate =  new StateHolder();
                return;
            default:
                InfoFactory descriptorFactory = sEmptyArray;
                try {
                    // Looks up the static getInstance method by reflection. If the class or method
                    // cannot be found, the catch below leaves sEmptyArray as the second factory.
                    descriptorFactory = (InfoFactory) Class.forName("androidx.health.platform.client.proto.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance").invoke(null);
                }
                // the descriptor factory is optional; the fallback stays in place when it is absent
                catch (Exception e) {}

                CompositeInfoFactory composite = new CompositeInfoFactory();
                // The shared basic factory is always listed first, ahead of the descriptor factory
                // or its fallback.
                composite.factories = new InfoFactory[] {BasicInfoFactory.shared, descriptorFactory};
                this.delegate = composite;
        }
    }

    /**
     * Requires all three holders to be of kind 11, so each delegate is a 128-long array. Each word
     * is XORed independently: for example, 0b1100 ^ 0b1010 gives 0b0110. dest may be the same
     * holder as a or b, because each index is read before it is written.
     */
    public static void xorInto( MultiHolder dest,  MultiHolder a,  MultiHolder b) {
        long[] destValue = (long[]) dest.delegate;
        long[] left = (long[]) a.delegate;
        long[] right = (long[]) b.delegate;
        for (int i = 0; i < 128; i++) {
            destValue[i] = left[i] ^ right[i];
        }
    }

    /**
     * Uses a 128-bit authentication tag and applies the AAD before any data, as GCM requires. The
     * mode is a Cipher constant such as ENCRYPT_MODE or DECRYPT_MODE.
     */
    public static Cipher createAesGcmCipher(int mode, byte[] key, byte[] nonce, byte[] aad) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipher =  Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
        cipher.updateAAD(aad);
        return cipher;
    }

    /**
     * Pops the head of the pooled stack and clears its link before returning it. When the pool is
     * empty, it makes a new kind-2 holder with no delegate.
     */
    public static MultiHolder obtain() {
        synchronized (sPoolLock) {
            if (sPool != null) {
                final MultiHolder ret = sPool;
                // The popped holder's delegate is the next pooled holder, or null when it was the
                // last one.
                sPool = (MultiHolder) sPool.delegate;
                ret.delegate = null;
                sPoolSize--;
                return ret;
            }
        }
        return new MultiHolder(2, false);
    }

    /**
     * Expects the layout nonce || ciphertext || 16-byte tag and uses mode 2, which is
     * Cipher.DECRYPT_MODE. For a 40-byte input, 12 bytes are the nonce and 28 go to doFinal,
     * giving 12 plaintext bytes. A tag that does not match throws instead of returning data.
     */
    public static byte[] decryptAesGcm(byte[] key, byte[] sealed, byte[] aad) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // the first 12 bytes of the sealed data are the nonce
        return createAesGcmCipher(2, key, ArrayHelper.copyOfRange(sealed, 0, 12), aad).doFinal(sealed, 12, sealed.length - 12);
    }

    /**
     * Reads at most size bytes from the start of the file. If the read fails, the stream is closed
     * through closeFinally and the original error is rethrown; on success it is closed normally.
     */
    public static byte[] readFileBytes(File file, int size) throws IOException {
        final BufferedInputStream input = new BufferedInputStream(new FileInputStream(file));
        final byte[] read;
        try {
            read = readFully(input, size);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                StdHelpers.closeFinally(input, e);
            }
        }
        input.close();
        return read;
    }

    /**
     * Loops because one read call may return fewer bytes than asked for. Stops early at end of
     * stream: asking for 100 bytes from a 60-byte file returns a 60-byte copy. A size of 0 returns
     * an empty array without reading.
     */
    public static byte[] readFully(BufferedInputStream input, int size) throws IOException {
        final byte[] buf = new byte[size];
        int total = 0;
        while (total < size) {
            final int read = input.read(buf, total, size - total);
            if (read < 0) {
                break;
            }
            total += read;
        }
        if (total == size) {
            return buf;
        }
        return Arrays.copyOf(buf, total);
    }

    /**
     * fillStream writes the whole body into the given stream. The data is flushed, synced to disk
     * and closed before it is checked and renamed over the target. Errors of any type are rethrown
     * unchecked through sneakyThrow.
     */
    public static void writeAtomically(File file, Function1 fillStream) {
        try {
            final File temp = new File(StringHelper.concat(file.getPath(), ".part"));
            try {
                // The metered stream adds every byte it passes on to this counter, so the file
                // length can be checked against what was written.
                final ByteCounter count = new ByteCounter();
                final FileOutputStream fos = new FileOutputStream(temp);
                try {
                    final BufferedOutputStream body = new BufferedOutputStream(new MeteredOutputStream(fos, count));
                    fillStream.invoke(body);
                    body.flush();
                    // Forces the data to storage before the rename, so the final path does not
                    // point at data still held only in buffers.
                    fos.getFD().sync();
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        StdHelpers.closeFinally(fos, th);
                    }
                }
                fos.close();
                // Compares the file length on disk with the counted bytes. A mismatch throws, and
                // the catch below deletes the temporary file.
                if (temp.length() != count.count) {
                    throw new IllegalStateException("Short write: " + temp.length() + " of " + count.count + " bytes");
                }
                if (!temp.renameTo(file)) {
                    throw new IllegalStateException("Could not move the sealed file into place");
                }
            } catch (Throwable th) {
                // a failed write leaves no partial file behind
                temp.delete();
                throw th;
            }
        } catch (Throwable undeclared) {
            // sneakyThrow never returns. The throw keyword only tells the compiler that this path
            // ends here.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Only casts the delegate to LeakConfig, which throws ClassCastException if the delegate has
     * another type, and has no other effect.
     */
    @Override public void release() {
        ((LeakConfig) this.delegate).getClass();
    }

    @Override
    public void setLevel(int logLevel) {
    }

    /**
     * Logs this holder's and the reference's identity hashes in hex, the referent's class name (or
     * a placeholder once it is null), and the given stack trace (or an empty string).
     */
    @Override public void reportLeak( SharedRef sharedReference,  Throwable stackTrace) {
        ((LeakConfig) this.delegate).getClass();
        Object referent = sharedReference.get();
        String value = referent == null ? "<value is null>" : referent.getClass().getName();
        String stack = stackTrace == null ? "" : Log.getStackTraceString(stackTrace);
        LogHelper.log(
                "Fresco",
                "Finalized without closing: %x %x (type = %s).\nStack:\n%s",
                Integer.valueOf(System.identityHashCode(this)),
                Integer.valueOf(System.identityHashCode(sharedReference)),
                value,
                stack);
    }

    /**
     * Clears every pending callback, since a null token removes all of them. It then finds the
     * showing menu whose model is toRun and schedules a HoverRunnable 200 ms ahead, with toRun as
     * its token so cancelPending can remove it. If toRun is not showing, nothing is scheduled.
     */
    @Override
    public void postAt( MenuModel toRun,  MenuItemModel token) {
        CascadingMenu view = (CascadingMenu) this.delegate;
        final Handler handler = view.handler;
        handler.removeCallbacksAndMessages(null);
        final ArrayList arrayList = view.showingMenus;
        final int size = arrayList.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            }
            if (toRun == ((ShowingMenu) arrayList.get(index)).menu) {
                break;
            }
            index++;
        }
        if (index == -1) {
            return;
        }
        // The menu shown after the matching one, or null when the match is the last entry, is
        // passed to the runnable.
        index++;
        ShowingMenu nextElement = index < arrayList.size() ? (ShowingMenu) arrayList.get(index) : null;
        handler.postAtTime(
                new HoverRunnable(this, nextElement, token, toRun),
                toRun,
                SystemClock.uptimeMillis() + 200L);
    }

    /**
     * Forwards only when the view has a callback set; otherwise the event is dropped.
     */
    @Override
    public void forwardToListener( MenuModel toRun) {
        ActionMenuView view = (ActionMenuView) this.delegate;
        MenuCallback listener = view.menuBuilderCallback;
        if (listener != null) {
            listener.forwardToListener(toRun);
        }
    }

    @Override
    public void onIndexChanged(int i) {
    }

    @Override
    public void onScroll(int i, float positionOffset) {
    }

    /**
     * Returns false for the presenter's own menu. For any other model, it records the submenu
     * item's id and returns whatever the callback answers, or false if there is no callback. Any
     * model other than the presenter's own menu must be a SubMenuModel, or the cast throws.
     */
    @Override public boolean dispatchToParent( MenuModel toRun) {
        MenuPresenterImpl object = (MenuPresenterImpl) this.delegate;
        if (toRun != object.menu) {
            object.openSubMenuId = ((SubMenuModel) toRun).item.itemId;
            PresenterCallback listener = object.callback;
            if (listener != null) {
                return listener.dispatchToParent(toRun);
            }
        }
        return false;
    }

    /**
     * Always returns null; setLevel, onIndexChanged, onScroll, getSectionAt and onPerformAction
     * likewise do nothing or return a fixed value.
     */
    public SectionInfo createSectionAt(int section) {
        return null;
    }

    /**
     * Runs queued actions in order, each bound to scope, and calls itself again until the queue is
     * empty. Recursion depth grows with queue length, and a null element ends the drain early.
     */
    public void runPending( RunScope scope) {
        final LinkedList queue = (LinkedList) this.delegate;
        if (queue.isEmpty()) {
            return;
        }
        final PendingAction block = (PendingAction) queue.poll();
        if (block != null) {
            block.bind(scope).run();
            runPending(scope);
        }
    }

    public SectionInfo getSectionAt(int index) {
        return null;
    }

    /**
     * Returns the JSON stored under "plan", or null when the key is missing or its text does not
     * parse as a JSON object.
     */
    public JSONObject loadPlan() {
        SharedPreferences prefs = (SharedPreferences) this.delegate;
        JSONObject object = null;
        String jsonString = prefs.getString("plan", null);
        if (jsonString != null) {
            Object resultOrException;
            try {
                resultOrException = new JSONObject(jsonString);
            } catch (Throwable th) {
                resultOrException = new FailureResult(th);
            }
            if (!(resultOrException instanceof FailureResult)) {
                object = (JSONObject) resultOrException;
            }
        }
        return object;
    }

    /**
     * Reads the "log" array and returns its object elements in order. A missing key or unparsable
     * text gives an empty list, and elements that are not JSON objects are skipped; for example,
     * [{}, 3, {}] yields two objects.
     */
    public ArrayList loadLog() {
        SharedPreferences prefs = (SharedPreferences) this.delegate;
        JSONArray object = null;
        String jsonString = prefs.getString("log", null);
        if (jsonString == null) {
            return new ArrayList();
        }
        Object resultOrException;
        try {
            resultOrException = new JSONArray(jsonString);
        } catch (Throwable th) {
            resultOrException = new FailureResult(th);
        }
        if (!(resultOrException instanceof FailureResult)) {
            object = (JSONArray) resultOrException;
        }
        if (object == null) {
            return new ArrayList();
        }
        IntSpan indices = StdHelpers.until(0, object.length());
        ArrayList arrayList = new ArrayList();
        Iterator iterator = indices.iterator();
        IntSpanIterator cursor = (IntSpanIterator) iterator;
        while (cursor.hasMore) {
            int i = cursor.nextInt();
            JSONObject itemObject = object.optJSONObject(i);
            if (itemObject != null) {
                arrayList.add(itemObject);
            }
        }
        return arrayList;
    }

    /**
     * Matches on each entry's "date" string. optString gives an empty string when the field is
     * missing, so an empty date also matches entries that have no date.
     */
    public boolean hasEntryForDate(String date) {
        ArrayList logArray = loadLog();
        if (!logArray.isEmpty()) {
            for (Object next : logArray) {
                if (ObjectsHelper.areEqual(((JSONObject) next).optString("date"), date)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean onPerformAction(int viewId,  int action,  Bundle bundle) {
        return false;
    }

    /**
     * Valid only for kind 28 holders, whose delegate is a ContentInfo; getFlags, getClip and
     * getContentInfo have the same requirement.
     */
    @Override
    public int getSource() {
        return ((ContentInfo) this.delegate).getSource();
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) this.delegate).getFlags();
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo) this.delegate;
    }

    /**
     * Valid only when the delegate is an Image.Plane, as for getBuffer and getPixelStride.
     */
    @Override
    public int getRowStride() {
        return ((Image.Plane) this.delegate).getRowStride();
    }

    /**
     * Requires a kind 14 array of per-edge values. Each side falls through a chain of slots,
     * taking the first non-null one, with 0 when all are null. Index 0 draws left from slots 5, 1,
     * 7, 0 and right from 6, 2, 7, 0. Index 1 reads left from slot 6 and right from slot 5, and
     * the stored preference decides whether slots 2 and 1 are swapped between them. Any other
     * index goes to Checks.fail. For example, with only slot 0 = 4 and slot 7 = 2 set, index 0
     * gives left 2, top 4, right 2, bottom 4.
     */
    public RectF resolveBounds( Context c, int index) {
        Float[] mapping = (Float[]) this.delegate;
        Object candidate = null;
        float bottom = 0.0f;
        if (index != 0) {
            if (index == 1) {
                // The preference defaults to true when unset, so the swapped order (slot 2 for
                // left, slot 1 for right) is used until it is stored as false.
                if (c.getSharedPreferences("com.facebook.react.modules.i18nmanager.I18nUtil", 0).getBoolean("RCTI18nUtil_makeRTLFlipLeftAndRightStyles", true)) {
                    Float leftFirst = mapping[6];
                    candidate = leftFirst != null ? leftFirst : mapping[2];
                    if (candidate == null) {
                        candidate = mapping[7];
                    }
                    if (candidate == null) {
                        candidate = mapping[0];
                    }
                    if (candidate == null) {
                        candidate = Float.valueOf(0.0f);
                    }
                    float left = ((Number) candidate).floatValue();
                    // Top always tries slots 9, 3, 11, 8 and 0 in that order, whatever the index.
                    Float topFirst = mapping[9];
                    candidate = topFirst != null ? topFirst : mapping[3];
                    if (candidate == null) {
                        candidate = mapping[11];
                    }
                    if (candidate == null) {
                        candidate = mapping[8];
                    }
                    if (candidate == null) {
                        candidate = mapping[0];
                    }
                    if (candidate == null) {
                        candidate = Float.valueOf(0.0f);
                    }
                    float top = ((Number) candidate).floatValue();
                    Float rightFirst = mapping[5];
                    candidate = rightFirst != null ? rightFirst : mapping[1];
                    if (candidate == null) {
                        candidate = mapping[7];
                    }
                    if (candidate == null) {
                        candidate = mapping[0];
                    }
                    if (candidate == null) {
                        candidate = Float.valueOf(0.0f);
                    }
                    float right = ((Number) candidate).floatValue();
                    Float bottomFirst = mapping[10];
                    candidate = bottomFirst != null ? bottomFirst : mapping[4];
                    if (candidate == null) {
                        candidate = mapping[11];
                    }
                    if (candidate == null) {
                        candidate = mapping[8];
                    }
                    if (candidate == null) {
                        candidate = mapping[0];
                    }
                    // Bottom tries slots 10, 4, 11, 8 and 0; when all are null, bottom keeps its
                    // initial 0.
                    if (candidate != null) {
                        bottom = ((Number) candidate).floatValue();
                    }
                    return new RectF(left, top, right, bottom);
                }
                // Preference false: left falls back to slot 1 and right to slot 2, instead of the
                // swapped pair.
                Float leftFirst = mapping[6];
                candidate = leftFirst != null ? leftFirst : mapping[1];
                if (candidate == null) {
                    candidate = mapping[7];
                }
                if (candidate == null) {
                    candidate = mapping[0];
                }
                if (candidate == null) {
                    candidate = Float.valueOf(0.0f);
                }
                float left = ((Number) candidate).floatValue();
                Float topFirst = mapping[9];
                candidate = topFirst != null ? topFirst : mapping[3];
                if (candidate == null) {
                    candidate = mapping[11];
                }
                if (candidate == null) {
                    candidate = mapping[8];
                }
                if (candidate == null) {
                    candidate = mapping[0];
                }
                if (candidate == null) {
                    candidate = Float.valueOf(0.0f);
                }
                float top = ((Number) candidate).floatValue();
                Float rightFirst = mapping[5];
                candidate = rightFirst != null ? rightFirst : mapping[2];
                if (candidate == null) {
                    candidate = mapping[7];
                }
                if (candidate == null) {
                    candidate = mapping[0];
                }
                if (candidate == null) {
                    candidate = Float.valueOf(0.0f);
                }
                float right = ((Number) candidate).floatValue();
                Float bottomFirst = mapping[10];
                candidate = bottomFirst != null ? bottomFirst : mapping[4];
                if (candidate == null) {
                    candidate = mapping[11];
                }
                if (candidate == null) {
                    candidate = mapping[8];
                }
                if (candidate == null) {
                    candidate = mapping[0];
                }
                if (candidate != null) {
                    bottom = ((Number) candidate).floatValue();
                }
                return new RectF(left, top, right, bottom);
            }
            // Reached for any index other than 0 or 1. It returns null if Checks.fail itself
            // returns.
            Checks.fail("Expected resolved layout direction");
            return null;
        }
        // Index 0: left starts at slot 5 and right at slot 6, the reverse of index 1.
        Float leftFirst = mapping[5];
        candidate = leftFirst != null ? leftFirst : mapping[1];
        if (candidate == null) {
            candidate = mapping[7];
        }
        if (candidate == null) {
            candidate = mapping[0];
        }
        if (candidate == null) {
            candidate = Float.valueOf(0.0f);
        }
        float left = ((Number) candidate).floatValue();
        Float topFirst = mapping[9];
        candidate = topFirst != null ? topFirst : mapping[3];
        if (candidate == null) {
            candidate = mapping[11];
        }
        if (candidate == null) {
            candidate = mapping[8];
        }
        if (candidate == null) {
            candidate = mapping[0];
        }
        if (candidate == null) {
            candidate = Float.valueOf(0.0f);
        }
        float top = ((Number) candidate).floatValue();
        Float rightFirst = mapping[6];
        candidate = rightFirst != null ? rightFirst : mapping[2];
        if (candidate == null) {
            candidate = mapping[7];
        }
        if (candidate == null) {
            candidate = mapping[0];
        }
        if (candidate == null) {
            candidate = Float.valueOf(0.0f);
        }
        float right = ((Number) candidate).floatValue();
        Float bottomFirst = mapping[10];
        candidate = bottomFirst != null ? bottomFirst : mapping[4];
        if (candidate == null) {
            candidate = mapping[11];
        }
        if (candidate == null) {
            candidate = mapping[8];
        }
        if (candidate == null) {
            candidate = mapping[0];
        }
        if (candidate != null) {
            bottom = ((Number) candidate).floatValue();
        }
        return new RectF(left, top, right, bottom);
    }

    /**
     * For a submenu, closes its whole root menu without reporting the close. It then passes the
     * event to the presenter's callback, if one is set.
     */
    @Override
    public void onRemoved( MenuModel toRun, boolean b) {
        if (toRun instanceof SubMenuModel) {
            SubMenuModel object = (SubMenuModel) toRun;
            object.parentMenu.getRootMenu().close(false);
        }
        PresenterCallback listener = ((MenuPresenterImpl) this.delegate).callback;
        if (listener == null) {
            return;
        }
        listener.onRemoved(toRun, b);
    }

    /**
     * A null pair writes null for both keys, which SharedPreferences treats as removing them.
     * apply writes to disk asynchronously.
     */
    public void saveSnooze( Pair date) {
        SharedPreferences.Editor edit = ((SharedPreferences) this.delegate).edit();
        edit.putString("snoozeDate", date != null ? (String) date.getFirst() : null);
        edit.putString("snoozeTime", date != null ? (String) date.getSecond() : null);
        edit.apply();
    }

    /**
     * Does a read-modify-write of the log under sLogLock, so two callers in this process cannot
     * lose each other's edits. It finds the entry for dateIso, or appends a default one, lets
     * update change it in place, sorts the list and stores at most its first ten entries.
     */
    public void updateEntry( String dateIso,  Function1 update) {
        try {
            synchronized (sLogLock) {
                final ArrayList array = loadLog();
                Object objWithDate = null;
                Iterator it = array.iterator();
                Object t = null;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    t = it.next();
                    if (ObjectsHelper.areEqual(((JSONObject) t).optString("date"), dateIso)) {
                        objWithDate = t;
                        break;
                    }
                }
                if (objWithDate == null) {
                    // New entries start with a JSON null variant and all three flags false, before
                    // update runs.
                    objWithDate = new JSONObject().put("date", dateIso).put("variant", JSONObject.NULL).put("snoozed", false).put("opened", false).put("paused", false);
                    array.add(objWithDate);
                }
                update.invoke(objWithDate);
                // A single entry needs no sort.
                if (array.size() > 1) {
                    ListHelper.sortWith(array, new SortKeys(13));
                }
                // Trims after sorting: if the list held 10 entries and a new date was added, 11
                // sort and the last one after sorting is dropped.
                final List tenNewest = CollectionHelper.take(array, 10);
                final SharedPreferences.Editor edit = ((SharedPreferences) this.delegate).edit();
                edit.putString("log", new JSONArray(tenNewest).toString());
                edit.apply();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * A null input gives null; otherwise the handle is wrapped together with the held Resources.
     */
    @Override
    public ResourceHandle wrapWithResources(ResourceHandle in, TranscodeOptions cacheEntry) {
        Resources resources = (Resources) this.delegate;
        return in == null ? null : new DrawableResource(resources, in);
    }

    /**
     * Writes the message in protobuf group encoding: a start-group tag (wire type 3), the body
     * from the schema, then an end-group tag (wire type 4) with the same field number.
     */
    public void writeMessage(int fieldNumber, Object value, ProtoSchema schema) throws OutputException {
        ProtoOutput outer = (ProtoOutput) this.delegate;
        ProtoMessage message = (ProtoMessage) value;
        outer.writeTag(fieldNumber, 3);
        schema.writeTo(message, outer.writer);
        outer.writeTag(fieldNumber, 4);
    }

    /**
     * Writes a wire-type-2 tag, then the serialized size as a varint, then the body. The size must
     * match what schema.writeTo emits, or readers will misframe the data.
     */
    public void writeLengthDelimited(int fieldNumber, Object value, ProtoSchema schema) throws OutputException {
        ProtoOutput outer = (ProtoOutput) this.delegate;
        ProtoMessage message = (ProtoMessage) value;
        outer.writeTag(fieldNumber, 2);
        outer.writeUInt32(message.getSerializedSize(schema));
        schema.writeTo(message, outer.writer);
    }

    @Override
    public ByteBuffer getBuffer() {
        return ((Image.Plane) this.delegate).getBuffer();
    }

    /**
     * The delegate function is expected to fill the new array in place; length 0 passes it an
     * empty array.
     */
    public byte[] fillBytes(int length) {
        final byte[] result = new byte[length];
        ((Function1) this.delegate).invoke(result);
        return result;
    }

    /**
     * Turns the held ContentInfo.Builder (kind 27) into a ContentInfo and wraps it in a new
     * kind-28 holder.
     */
    @Override
    public ContentInfoHolder build() {
        return new ContentInfoHolder(new MultiHolder(((ContentInfo.Builder) this.delegate).build()));
    }

    /**
     * Pushes this holder onto the pool while it holds fewer than 5, linking it to the old head
     * through delegate. When 5 are already pooled, the call has no effect.
     */
    public void recycle() {
        synchronized (sPoolLock) {
            if (sPoolSize < 5) {
                sPoolSize++;
                delegate = sPool;
                sPool = this;
            }
        }
    }

    @Override public ClipData getClip() {
        return ((ContentInfo) this.delegate).getClip();
    }

    /**
     * Completes the task with the flag false. onCancel completes it with true.
     */
    @Override
    public void dispatchFinish() {
        CancellableTask.complete((CancellableTask) this.delegate, false);
    }

    @Override
    public void onCancel() {
        CancellableTask.complete((CancellableTask) this.delegate, true);
    }

    @Override
    public int getPixelStride() {
        return ((Image.Plane) this.delegate).getPixelStride();
    }

    /**
     * Offers the click to each registered provider in order and stops at the first that handles
     * it. If none does, it falls back to the toolbar's item click listener. Returns false when the
     * view has no item click listener.
     */
    @Override public boolean onMenuItem( MenuModel popup,  MenuItem item) {
        ActionMenuView view = (ActionMenuView) this.delegate;
        ItemClickListener listener = view.onMenuItemClickListener;
        if (listener != null) {
            ToolbarClickBridge bridge = (ToolbarClickBridge) listener;
            boolean handled;
            Toolbar toolbar = bridge.toolbar;
            Iterator it = ((CopyOnWriteArrayList) toolbar.menuHostHelper.menuProviders).iterator();
            while (true) {
                if (!it.hasNext()) {
                    MenuItemClickListener listener2 = toolbar.onMenuItemClickListener;
                    handled = listener2 != null ? listener2.onMenuItemClick(item) : false;
                    break;
                }
                if (((ProviderEntry) it.next()).provider.handle()) {
                    handled = true;
                    break;
                }
            }
            if (handled) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Removes only callbacks posted with toRun as their token, such as the hover runnable
     * scheduled by postAt.
     */
    @Override
    public void cancelPending(MenuModel toRun, MenuItem item) {
        ((CascadingMenu) this.delegate).handler.removeCallbacksAndMessages(toRun);
    }

    @Override
    public SharedDelegate getDelegate() {
        return (SharedDelegate) this.delegate;
    }

    /**
     * These setters require a kind 27 holder, whose delegate is a ContentInfo.Builder.
     */
    @Override
    public void setFlags(int flags) {
        ContentInfoApi.setFlags((ContentInfo.Builder) this.delegate, flags);
    }

    @Override
    public void setLinkUri( Uri linkUri) {
        ContentInfoApi.setLinkUri((ContentInfo.Builder) this.delegate, linkUri);
    }

    @Override
    public void setExtras(Bundle extras) {
        ContentInfoApi.setExtras((ContentInfo.Builder) this.delegate, extras);
    }

    /**
     * Only kind 28 gets a custom form that shows the wrapped ContentInfo; other kinds use
     * Object.toString.
     */
    @Override public String toString() {
        switch (this.kind) {
            case 28:
                return "ContentInfoCompat{" + ((ContentInfo) this.delegate) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Calls the held no-argument constructor. An InstantiationException is rethrown as a
     * RuntimeException. For the other two failures the message goes to rm4.j, and null is returned
     * if that call comes back.
     */
    @Override
    public Object createInstance() {
        Constructor constructor = (Constructor) this.delegate;
        try {
            return constructor.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke constructor '" + ReflectionUtil.describe(constructor) + "' with no args", e);
        } catch (InvocationTargetException e2) {
            rm4.j("Failed to invoke constructor '" + ReflectionUtil.describe(constructor) + "' with no args", e2.getCause());
            return null;
        } catch (IllegalAccessException e3) {
            rm4.j("Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e3);
            return null;
        }
    }

    /**
     * Sets the kind only and leaves delegate null; obtain uses this form for new pool holders.
     */
    public MultiHolder(int kind, boolean UNUSED) {
        this.kind = kind;
    }

    /**
     * Stores the application context's private preference file, so the holder does not keep the
     * given context itself.
     */
    public MultiHolder(Context context) {
        this.kind = 1;
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("bati_reminders", 0);
        this.delegate = prefs;
    }

    public MultiHolder(ClipData clip, int source) {
        this.kind = 27;
        this.delegate = ContentInfoApi.newBuilder(clip, source);
    }

    public MultiHolder(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * The kind-23 holder wraps a kind-22 holder that holds the config; that inner holder is the
     * one whose release and reportLeak calls can cast their delegate to LeakConfig.
     */
    public MultiHolder(LeakConfig delegate) {
        this.kind = 23;
        this.delegate = new MultiHolder(22, delegate);
    }

    /**
     * Links both ways: the output's writer becomes this holder, which the message-writing methods
     * pass on to schemas. A null output goes to rm4.e and then a NullPointerException is thrown.
     */
    public MultiHolder(ProtoOutput delegate) {
        this.kind = 24;
        if (delegate != null) {
            this.delegate = delegate;
            delegate.writer = this;
        } else {
            rm4.e("output");
            throw null;
        }
    }

    public MultiHolder(SharedDelegate delegate) {
        this.kind = 19;
        this.delegate = delegate;
    }

    public MultiHolder(ContentInfo delegate) {
        this.kind = 28;
        this.delegate = delegate;
    }

    /**
     * Rethrows any Throwable without declaring it, because the unchecked cast to T is erased at
     * runtime.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Second factory used by kind-2 and other unlisted-kind holders when the reflective lookup
     * fails.
     */
    public static final BasicInfoFactory sEmptyArray = new BasicInfoFactory(1);
    /**
     * Shared by every holder, so log updates in this process run one at a time.
     */
    public static final Object sLogLock = new Object();
    /**
     * Guards sPool and sPoolSize, which obtain and recycle read and change together.
     */
    public static final Object sPoolLock = new Object();
    /**
     * Head of the recycled-holder stack; each entry's delegate points to the next one.
     */
    public static MultiHolder sPool;
    /**
     * Count of pooled holders, kept at 5 or fewer by recycle.
     */
    public static int sPoolSize;
}
