/*
 * Stand-in for the org.wysaid camera library's camera holder (a device, not rebuilt): opens and
 * drives android.hardware.Camera.
 */
package org.wysaid.camera;

import android.hardware.Camera;

public class CameraInstance {

    private static CameraInstance mThisInstance;
    private Camera mCameraDevice;

    public static synchronized CameraInstance getInstance() {
        if (mThisInstance == null) {
            mThisInstance = new CameraInstance();
        }
        return mThisInstance;
    }

    public Camera getCameraDevice() {
        return mCameraDevice;
    }

    public void tryOpenCamera(int facing) {
        stopCamera();
        // The facing constant goes straight to Camera.open as an id; the library looks up the
        // camera with that facing.
        mCameraDevice = Camera.open(facing);
    }

    public void stopCamera() {
        if (mCameraDevice != null) {
            mCameraDevice.release();
            mCameraDevice = null;
        }
    }

    public void setFocusMode(String focusMode) {
        if (mCameraDevice != null) {
            Camera.Parameters params = mCameraDevice.getParameters();
            params.setFocusMode(focusMode);
            mCameraDevice.setParameters(params);
        }
    }
}
