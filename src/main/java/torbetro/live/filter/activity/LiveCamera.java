/*
 * Runs a full-screen live camera preview whose GPU filter is set by one text config built from two
 * parts: a lookup-table entry picked in the horizontal effect list and a face-beautify level from
 * the smooth seek bar. Both parts are joined into mCurrentConfig, which is pushed to the camera
 * view on each change and also handed to takePicture, so the capture gets the same config string.
 * An AsyncTask lists the effect assets off the main thread, then builds the list adapter and sets
 * the first flash mode. The native filter library reads LUT images back through
 * mLoadImageCallback, which opens them from assets. A successful capture saves the bitmap, returns
 * its path as the "path" result extra and finishes.
 */
package torbetro.live.filter.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import torbetro.live.filter.R;
import torbetro.live.filter.adapter.FxAdapter;
import torbetro.live.filter.customlibs.HorizontalListView;

import org.wysaid.camera.CameraInstance;
import org.wysaid.myUtils.ImageUtil;
import org.wysaid.myUtils.MsgUtil;
import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.view.CameraGLSurfaceView;
import org.wysaid.view.CameraRecordGLSurfaceView;

public class LiveCamera extends BaseActivity {

    public static final String LOG_TAG = "libCGE_java";
    /**
     * Set in onCreate and cleared in onDestroy. It is used as the Context for the filter adapter
     * and the load-failure toast.
     */
    public static LiveCamera mCurrentInstance;
    ImageView mIcon_adjust, mIcon_filter;
    LinearLayout mbutton_adjust, mbutton_filter, mlayout_adjust, mlayout_filter;
    /**
     * Position in the three-entry flash mode cycle that the next tap applies; it wraps from 2 back
     * to 0.
     */
    int flashIndex = 0;
    /**
     * Assigned by the CustomProgressDialog constructor, along with myadview and mDialogMessage, so
     * the latest dialog built owns these fields.
     */
    Dialog alertDialog;
    private ImageView flashButton;
    private CameraRecordGLSurfaceView mCameraView;
    private TextView mDialogMessage;

    /**
     * Toggled by the fit button and passed straight to setFitFullView.
     */
    boolean shouldFit = false;

    private HorizontalListView hl_fx;
    private FxAdapter fxAdapter;
    private String[] fxArray;
    /**
     * Index-aligned with the rows of the effect list: a tapped row picks the LUT file at the same
     * index here, so both asset folders must list matching entries in the same order.
     */
    private String[] lookupFilterArray;

    private IndicatorSeekBar beautybar, brightbar;
    /**
     * An empty part means that effect is off; each change rebuilds mCurrentConfig from the changed
     * part and the other one, so switching one part keeps the other.
     */
    private String mBeautyConfig = "", mLookupConfig = "", mCurrentConfig = "";

    RelativeLayout bottom_ly;
    private AdView myadview;
    CustomProgressDialog progressdesign;

    /**
     * Each flag is true while its panel is hidden, meaning the next press of its button should
     * open it.
     */
    private boolean isSmooth = true, isFilter = true;

    public static LiveCamera getInstance() {
        return mCurrentInstance;
    }

    /**
     * Posts to the camera view so the toast is raised on the UI thread even when called from the
     * capture callback.
     */
    private void showText(final String msg) {
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                MsgUtil.toastMsg(LiveCamera.this, msg);
            }
        });
    }

    /**
     * Passing true shows the adjust panel with a slide-in and clears the flag so the next toggle
     * hides it; passing false hides it and sets the flag again. So resetadjust(isSmooth)
     * alternates show and hide, while resetadjust(false) always closes.
     */
    private void resetadjust(Boolean flags) {
        isSmooth = flags;
        if (isSmooth) {
            isSmooth = false;
            mlayout_adjust.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_horizontal_in));
            mlayout_adjust.setVisibility(View.VISIBLE);
        } else {
            isSmooth = true;
            mlayout_adjust.setVisibility(View.GONE);
        }

    }

    /**
     * Same toggle scheme as resetadjust, for the filter panel and isFilter.
     */
    private void resetfilter(Boolean flags) {
        isFilter = flags;
        if (isFilter) {
            isFilter = false;
            mlayout_filter.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_horizontal_in));
            mlayout_filter.setVisibility(View.VISIBLE);
        } else {
            isFilter = true;
            mlayout_filter.setVisibility(View.GONE);
        }
    }

    public void myActions(View v) {
        switch (v.getId()) {
            case R.id.home_button:
                finish();
                break;

            case R.id.flash_button:
                initFlash(false, 0);
                break;

            // Both close buttons hide both panels and slide the bottom bar back in.
            case R.id.close_adjust:
                resetadjust(false);
                resetfilter(false);
                bottom_ly.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_horizontal_in));
                bottom_ly.setVisibility(View.VISIBLE);
                break;
            case R.id.close_filter:
                resetadjust(false);
                resetfilter(false);
                bottom_ly.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_horizontal_in));
                bottom_ly.setVisibility(View.VISIBLE);
                break;
            case R.id.img_switch_camera:
                mCameraView.switchCamera();
                break;

            case R.id.fit_button:
                shouldFit = !shouldFit;
                mCameraView.setFitFullView(shouldFit);
                break;
            case R.id.button_capture: {
                // The dialog stays up until the callback dismisses it on either outcome.
                progressdesign.showCustomDialog("Taking Picture...");

                mCameraView.takePicture(new CameraGLSurfaceView.TakePictureCallback() {
                    @Override
                    public void takePictureOK(final Bitmap bmp) {

                        // A null bitmap means the capture failed; the dialog is dismissed and a
                        // toast shown instead of finishing.
                        if (bmp != null) {
                            String str = ImageUtil.saveBitmap(bmp);
                            // The bitmap is recycled right after saving, so it must not be used
                            // past this point.
                            bmp.recycle();

                            Intent intent = new Intent();

                            try {
                                // Waits 1.5 s with the progress dialog still showing before the
                                // result is returned.
                                Thread.sleep(1500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            intent.putExtra("path", str);
                            setResult(RESULT_OK, intent);
                            progressdesign.dismissCustomDialog();
                            finish();
                        } else {
                            progressdesign.dismissCustomDialog();
                            showText("Take picture failed!");
                        }
                    }
                }, null, mCurrentConfig, 1.0f, true);
            }
            break;
            // Opening either panel hides the bottom bar and force-closes the other panel, so at
            // most one panel is visible.
            case R.id.button_adjust:
                resetadjust(isSmooth);
                resetfilter(false);
                bottom_ly.setVisibility(View.GONE);
                break;
            case R.id.button_filter:
                resetfilter(isFilter);
                resetadjust(false);
                bottom_ly.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sets a flash mode and its icon on flashButton: with initFlag the given index is used,
     * otherwise flashIndex. Either way flashIndex then advances modulo 3. Example: the startup
     * call uses index 2 (off) and moves flashIndex from 0 to 1, so later taps go on, off, auto,
     * on.
     */
    private void initFlash(boolean initFlag, int index) {
        String[] flashModes = new String[]{
                Camera.Parameters.FLASH_MODE_AUTO,
                Camera.Parameters.FLASH_MODE_ON,
                Camera.Parameters.FLASH_MODE_OFF,
        };

        // Entries 0 to 2 match the flashModes order.
        int[] imageRes = new int[flashModes.length];
        imageRes[0] = R.drawable.ic_flash_auto_black_24dp;
        imageRes[1] = R.drawable.ic_flash_on_black_24dp;
        imageRes[2] = R.drawable.ic_flash_off_black_24dp;
        if (initFlag) {
            mCameraView.setFlashLightMode(LiveCamera.this, flashModes[index], imageRes[index], R.drawable.ic_flash_off_black_24dp, R.color.white, R.color.color_gray, flashButton);
        } else {
            mCameraView.setFlashLightMode(LiveCamera.this, flashModes[flashIndex], imageRes[flashIndex], R.drawable.ic_flash_off_black_24dp, R.color.white, R.color.color_gray, flashButton);
        }
        Log.e("inchaalah", flashIndex + "");
        flashIndex++;
        flashIndex %= flashModes.length;
    }

    /**
     * Binds views, starts the background asset listing, registers the native image loader and
     * wires the effect list and smooth bar. The item listener reads lookupFilterArray and
     * fxAdapter, which exist only after LoadAllData has finished.
     */
    public void init() {
        hl_fx = findViewById(R.id.hl_fx);
        beautybar = findViewById(R.id.bar_smooth);
        brightbar = findViewById(R.id.bar_bright);
        mlayout_adjust = findViewById(R.id.layout_adjust);
        mIcon_adjust = findViewById(R.id.icon_adjust);
        mbutton_adjust = findViewById(R.id.button_adjust);
        mlayout_filter = findViewById(R.id.layout_filter);
        mIcon_filter = findViewById(R.id.icon_filter);
        mbutton_filter = findViewById(R.id.button_filter);
        bottom_ly = findViewById(R.id.bottomly);
        flashButton = findViewById(R.id.flash_button);
        // Replaces the dialog built in onCreate; the constructor reassigns alertDialog and
        // mDialogMessage, so this instance and those fields stay consistent.
        progressdesign = new CustomProgressDialog(context);



        new LoadAllData().execute();

        // Lets the native filter library obtain images by name, served by mLoadImageCallback.
        CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);

        hl_fx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                fxAdapter.setSel(position);

                // Position 0 means no lookup, leaving only the beauty part; position 3 yields
                // "@adjust lut", the lookupimgpath string, a slash and the fourth entry, then a
                // space and mBeautyConfig.
                if (position < lookupFilterArray.length) {
                    if (position != 0) {
                        mLookupConfig = "@adjust lut " + getResources().getString(R.string.lookupimgpath) + "/" + lookupFilterArray[position];
                        mCurrentConfig = mLookupConfig + " " + mBeautyConfig;
                    } else {
                        mLookupConfig = "";
                        mCurrentConfig = mBeautyConfig;
                    }
                    mCameraView.setFilterWithConfig(mCurrentConfig);
                } else {
                    // Positions past the lookup list only show a toast and leave the current
                    // filter unchanged.
                    Toast.makeText(mCurrentInstance, "Problem for loading the filter " + position, Toast.LENGTH_SHORT).show();
                }
            }
        });

        beautybar.setOnSeekChangeListener(new OnSeekChangeListener() {

            // Set on every seek event; on release the config is rebuilt only if the last change
            // came from the user.
            boolean mfromuser;

            @Override
            public void onSeeking(SeekParams seekParams) {
                mfromuser = seekParams.fromUser;
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                if (mfromuser) {

                    if (seekBar.getProgress() != 0) {
                        // Intensity is a tenth of the bar value, e.g. progress 5 gives "@beautify
                        // face 0.5 900 900"; progress 0 drops the beauty part.
                        mBeautyConfig = "@beautify face " + (0.1 * seekBar.getProgress()) + " 900 900";
                        mCurrentConfig = mLookupConfig + " " + mBeautyConfig;
                    } else {
                        mBeautyConfig = "";
                        mCurrentConfig = mLookupConfig;
                    }
                    mCameraView.setFilterWithConfig(mCurrentConfig);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView; Android throws if it is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_live_filter);
        progressdesign = new CustomProgressDialog(context);
        imageLoader.init(ImageLoaderConfiguration.createDefault(LiveCamera.this));

        mCameraView = findViewById(R.id.myGLSurfaceView);

        mCameraView.presetCameraForward(false);
        // Set before init so the adapter and load-failure toast have a Context.
        mCurrentInstance = this;

        mCameraView.setPictureSize(2048, 2048, true);

        mCameraView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

                    Log.i(LOG_TAG, String.format("Tap to focus: %g, %g", event.getX(), event.getY()));

                    // The tap is normalised to fractions of the view size; a tap at (540, 960) on
                    // a 1080 by 1920 view focuses at (0.5, 0.5).
                    final float focusX = event.getX() / mCameraView.getWidth();
                    final float focusY = event.getY() / mCameraView.getHeight();
                    mCameraView.focusAtPoint(focusX, focusY, new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if (success) {
                                Log.e(LOG_TAG, String.format("Focus OK, pos: %g, %g", focusX, focusY));
                            } else {
                                Log.e(LOG_TAG, String.format("Focus failed, pos: %g, %g", focusX, focusY));
                                // After a failed focus the camera falls back to continuous video
                                // focus.
                                mCameraView.cameraInstance().setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                            }

                        }
                    });
                }
                // Returns true for every event, so the view consumes all touches.
                return true;
            }
        });

        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference so getInstance returns null after destroy.
        mCurrentInstance = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The shared camera is stopped and the view released on every pause; onResume calls only
        // the view's onResume.
        CameraInstance.getInstance().stopCamera();
        Log.i(LOG_TAG, "activity onPause...");
        mCameraView.release(null);
        mCameraView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCameraView.onResume();
    }

    /**
     * name is an asset path: the file is opened with AssetManager and decoded, and null is
     * returned if it can't be opened.
     */
    public CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg){
            Log.i(LOG_TAG, "Loading file: " + name);
            AssetManager am = getAssets();
            InputStream is;
            try {
                is = am.open(name);
            } catch (IOException e) {
                Log.e(LOG_TAG, "Can not open file " + name);
                return null;
            }

            // decodeStream also returns null when the data is not a decodable image.
            Bitmap bmp = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException e) {
            }
            return bmp;
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg)
        {
            Log.i(LOG_TAG, "Loading bitmap over, you can choose to recycle or cache");
            // The bitmap is recycled once the native side reports it is done, so it is never
            // reused.
            bmp.recycle();
        }
    };

    /**
     * Lists the effect thumbnails and lookup images from assets on a background thread, then on
     * the UI thread builds the adapter and sets the startup flash mode.
     */
    private class LoadAllData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                fxArray = getAssets().list(getString(R.string.fximgpath));
                lookupFilterArray = getAssets().list(getString(R.string.lookupimgpath));

            } catch (Exception e) {
                // Any listing exception is only printed.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            fxAdapter = new FxAdapter(mCurrentInstance);
            fxAdapter.setpath(getString(R.string.fximgpath));
            fxAdapter.addList(Arrays.asList(fxArray));
            hl_fx.setAdapter(fxAdapter);
            // Startup flash is index 2, off; later taps continue the cycle from flashIndex 1.
            initFlash(true, 2);
        }
    }

    /**
     * Loading dialog with an ad banner; it keeps no state of its own and works through the
     * activity's alertDialog, myadview and mDialogMessage, so building a new one replaces the
     * dialog that every show and dismiss call uses.
     */
    public class CustomProgressDialog {

        public CustomProgressDialog(Context context) {
            alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.loading_progress);
            // A transparent window background leaves only the layout's own drawing visible.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myadview = alertDialog.findViewById(R.id.myadview);
            mDialogMessage = alertDialog.findViewById(R.id.messageDialog);
            AdRequest adRequest = new AdRequest.Builder().build();
            myadview.loadAd(adRequest);
        }

        public void showCustomDialog(String message) {
            // The message is set on each show, so one dialog serves different texts.
            mDialogMessage.setText(message);
            alertDialog.show();
        }

        public void dismissCustomDialog() {
            alertDialog.dismiss();
        }

        public boolean isShownCustomDialog() {
            if (alertDialog.isShowing())
                return true;
            else
                return false;
        }
    }
}
