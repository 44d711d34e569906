/*
 * Stand-in for the org.wysaid library's camera view (a renderer, not rebuilt): it drives the
 * camera through CameraInstance and loads a filter's LUTs, but draws no preview.
 */
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.wysaid.camera.CameraInstance;
import org.wysaid.nativePort.CGENativeLibrary;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CameraRecordGLSurfaceView extends CameraGLSurfaceView {

    private static final Pattern LUT = Pattern.compile("lut\\s+(\\S+)");

    private boolean mIsCameraBackForward = true;
    private int mPictureWidth = 1, mPictureHeight = 1;

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraInstance cameraInstance() {
        return CameraInstance.getInstance();
    }

    public void presetCameraForward(boolean isBackForward) {
        mIsCameraBackForward = isBackForward;
    }

    public void setPictureSize(int width, int height, boolean isBigger) {
        mPictureWidth = width;
        mPictureHeight = height;
    }

    public void switchCamera() {
        mIsCameraBackForward = !mIsCameraBackForward;
        onResume();
    }

    /** No preview is drawn here, so there is nothing to fit. */
    public void setFitFullView(boolean fit) {
    }

    /** Loads each "lut NAME" of the config through CGENativeLibrary, as the native parser does. */
    public void setFilterWithConfig(String config) {
        Matcher lut = LUT.matcher(config);
        while (lut.find()) {
            CGENativeLibrary.loadImage(lut.group(1));
        }
    }

    /** No renderer here: the picture is a blank frame of the picture size. */
    public void takePicture(TakePictureCallback callback, Camera.ShutterCallback shutterCallback, String config, float intensity, boolean isFrontMirror) {
        callback.takePictureOK(Bitmap.createBitmap(mPictureWidth, mPictureHeight, Bitmap.Config.ARGB_8888));
    }

    /** x and y run from 0 to 1 across the view; the camera's focus area runs from -1000 to 1000. */
    public void focusAtPoint(float x, float y, Camera.AutoFocusCallback callback) {
        Camera camera = cameraInstance().getCameraDevice();
        if (camera == null) {
            return;
        }
        int cx = Math.round(x * 2000) - 1000, cy = Math.round(y * 2000) - 1000;
        Rect area = new Rect(Math.max(cx - 50, -1000), Math.max(cy - 50, -1000), Math.min(cx + 50, 1000), Math.min(cy + 50, 1000));
        Camera.Parameters params = camera.getParameters();
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        params.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
        camera.setParameters(params);
        camera.autoFocus(callback);
    }

    /** Sets the flash mode and shows icon on the button, tinted with offColor when off. */
    public void setFlashLightMode(Context context, String mode, int icon, int offIcon, int onColor, int offColor, ImageView button) {
        Camera camera = cameraInstance().getCameraDevice();
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(mode);
            camera.setParameters(params);
        }
        button.setImageResource(icon);
        int color = Camera.Parameters.FLASH_MODE_OFF.equals(mode) ? offColor : onColor;
        button.setColorFilter(context.getResources().getColor(color, null), PorterDuff.Mode.MULTIPLY);
    }

    public void release(Runnable onReleased) {
        cameraInstance().stopCamera();
        if (onReleased != null) {
            onReleased.run();
        }
    }

    public void onPause() {
        cameraInstance().stopCamera();
    }

    public void onResume() {
        cameraInstance().tryOpenCamera(mIsCameraBackForward ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT);
    }
}
