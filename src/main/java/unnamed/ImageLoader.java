/*
 * Loads an image from a url or a named asset and reports the outcome through a callback. When both
 * the url and the name match the previous request, it skips the load.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class ImageLoader {
    public String lastName;
    public String lastUrl;
    public String name;
    public String url;

    public final void load(Context context, String url, String name, Function1 callback) {
        this.url = url;
        this.name = name;
        // An equal url and name send ImageUnchanged; the last-request fields change only when
        // something differs.
        if (ObjectsUtil.areEqual(url, this.lastUrl) && ObjectsUtil.areEqual(name, this.lastName)) {
            callback.invoke(ImageUnchanged.INSTANCE);
        } else {
            this.lastUrl = url;
            this.lastName = name;

            // A url takes precedence over a name; with neither, ImageLoaded carries null.
            if (null != url) {
                callback.invoke(new ImageLoaded(ImageFiles.load(context, url)));
            } else if (null != name) {
                AssetFetcher.fetch(context, name, new DeferredCallback(name, this, callback, 4));
            } else {
                callback.invoke(new ImageLoaded(null));
            }

        }
    }
}
