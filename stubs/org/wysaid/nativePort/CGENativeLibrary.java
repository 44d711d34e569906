/*
 * Stand-in for the org.wysaid native filter library (a renderer, not rebuilt): keeps the callback
 * that resolves the image names a filter config uses.
 */
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {

    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    private static LoadImageCallback loadImageCallback;
    private static Object callbackArg;

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        callbackArg = arg;
    }

    /** Fetches an image through the callback and hands it back once used, as the native side does. */
    public static void loadImage(String name) {
        Bitmap bmp = loadImageCallback == null ? null : loadImageCallback.loadImage(name, callbackArg);
        if (bmp != null) {
            loadImageCallback.loadImageOK(bmp, callbackArg);
        }
    }
}
