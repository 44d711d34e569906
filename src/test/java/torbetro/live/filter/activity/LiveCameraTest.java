/*
 * Drives LiveCamera under Robolectric, with the stubbed camera library and seek bar, and checks
 * what each control does. The thumbnail list sets a lookup config and loads its LUT, and the
 * beauty slider appends to that config. Panel buttons swap visibility, flash cycles modes, taps
 * focus the camera, capture returns a saved picture and pause releases the device. The filter
 * config is read from the private mCurrentConfig field by reflection. Each click drains the main
 * looper so posted work has run before the asserts.
 */
package torbetro.live.filter.activity;

import static android.hardware.Camera.Parameters.FLASH_MODE_AUTO;
import static android.hardware.Camera.Parameters.FLASH_MODE_OFF;
import static android.hardware.Camera.Parameters.FLASH_MODE_ON;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.wysaid.camera.CameraInstance;

import java.io.File;
import java.lang.reflect.Field;

import torbetro.live.filter.R;
import torbetro.live.filter.customlibs.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
public class LiveCameraTest {

    private ActivityController<LiveCamera> controller;
    private LiveCamera camera;
    private HorizontalListView list;

    @Before
    public void start() {
        // Runs AsyncTasks inline on the calling thread, so any background task the activity starts
        // has finished when the call that started it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() takes the activity through create, start and resume and makes it visible, so
        // views have the sizes the touch helpers compute from.
        controller = Robolectric.buildActivity(LiveCamera.class).setup();
        camera = controller.get();
        list = camera.findViewById(R.id.hl_fx);
    }

    @Test
    public void opensFullScreenWithThumbnailsAndFlashOff() {
        assertTrue((camera.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        Adapter adapter = list.getAdapter();
        assertEquals(4, adapter.getCount());
        assertEquals("2_cool.png", adapter.getItem(2));
        assertEquals(R.drawable.ic_flash_off_black_24dp, flashIcon());
    }

    @Test
    public void thumbnailSetsLookupFilterAndLoadsItsLut() throws Exception {
        // performItemClick(view, position, id) goes through the list's item click listener; a null
        // view is passed, so only the position and id reach it.
        list.performItemClick(null, 2, 2);
        // The config ends with a space and names the asset under lut/. The stubbed surface view
        // matches each "lut NAME" and loads it through the image callback, which logs the two
        // messages checked under LiveCamera.LOG_TAG.
        assertEquals("@adjust lut lut/2_cool.png ", config());
        assertTrue(logged("Loading file: lut/2_cool.png"));
        assertTrue(logged("Loading bitmap over, you can choose to recycle or cache"));
        // The adapter paints only the selected position yellow, so this shows the click also moved
        // the selection to 2.
        assertEquals(Color.YELLOW, ((ColorDrawable) list.getAdapter().getView(2, null, list).getBackground()).getColor());

        list.performItemClick(null, 0, 0);
        // Position 0 clears the config to an empty string.
        assertEquals("", config());

        // Position 4 is past the four thumbnails; the activity answers with a toast that names the
        // position.
        list.performItemClick(null, 4, 4);
        assertEquals("Problem for loading the filter 4", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void beautySliderFollowsUserChangesAfterTheLookup() throws Exception {
        // The warm lookup is picked first, so the beauty part is appended after it.
        list.performItemClick(null, 1, 1);
        click(R.id.button_adjust);
        IndicatorSeekBar bar = camera.findViewById(R.id.bar_smooth);
        // The first touch is at the left edge. The second lands past the left padding by half the
        // track width, which is the track's midpoint and gives progress 5, shown in the config as
        // 0.5.
        touch(bar, 0);
        touch(bar, bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f);
        assertEquals(5, bar.getProgress());
        assertEquals("@adjust lut lut/1_warm.png @beautify face 0.5 900 900", config());

        // setProgress from code reports fromUser false, and the config is unchanged, so only user
        // changes rewrite it.
        bar.setProgress(3);
        assertEquals("@adjust lut lut/1_warm.png @beautify face 0.5 900 900", config());

        // Dragging back to the left edge drops the beauty part entirely and leaves the lookup
        // without a trailing space.
        touch(bar, 0);
        assertEquals("@adjust lut lut/1_warm.png", config());
    }

    @Test
    public void panelButtonsToggleTheirPanelAndCloseRestoresBottomBar() {
        // Each panel button shows its own panel and hides the other, and pressing the open panel's
        // button again hides it. close_filter hides the panels and brings the bottom bar back.
        click(R.id.button_adjust);
        assertEquals("adjust", shown());
        click(R.id.button_filter);
        assertEquals("filter", shown());
        click(R.id.button_filter);
        assertEquals("", shown());
        click(R.id.button_adjust);
        click(R.id.close_filter);
        assertEquals("bottom", shown());
    }

    @Test
    public void flashButtonCyclesOnOffAutoWithItsIcon() {
        // Four clicks give on, off, auto, then on again, so the cycle starts from the off mode
        // checked at launch.
        String[] modes = {FLASH_MODE_ON, FLASH_MODE_OFF, FLASH_MODE_AUTO, FLASH_MODE_ON};
        int[] icons = {R.drawable.ic_flash_on_black_24dp, R.drawable.ic_flash_off_black_24dp,
                R.drawable.ic_flash_auto_black_24dp, R.drawable.ic_flash_on_black_24dp};
        for (int i = 0; i < modes.length; i++) {
            click(R.id.flash_button);
            assertEquals(modes[i], device().getParameters().getFlashMode());
            assertEquals(icons[i], flashIcon());
        }
    }

    @Test
    public void switchOpensTheOtherCameraAndFitToggles() {
        // The stub's CameraInstance passes the facing constant straight to Camera.open, so the
        // last opened id equals the facing: front first, then back after the switch.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        click(R.id.img_switch_camera);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        click(R.id.fit_button);
        assertTrue(camera.shouldFit);
        click(R.id.fit_button);
        assertFalse(camera.shouldFit);
    }

    @Test
    public void tapFocusesAtTheNormalisedPointAndFailureFallsBackToContinuousVideo() {
        View view = camera.findViewById(R.id.myGLSurfaceView);
        Camera device = device();
        // A tap a quarter of the way across and halfway down normalises to (0.25, 0.5). The stub
        // maps that to round(0.25*2000)-1000 = -500 and round(0.5*2000)-1000 = 0, the centre of a
        // square 50 to each side.
        tap(view, view.getWidth() / 4f, view.getHeight() / 2f);
        Camera.Area area = device.getParameters().getFocusAreas().get(0);
        assertEquals(-500, area.rect.centerX());
        assertEquals(0, area.rect.centerY());
        // On success the auto focus mode that focusAtPoint set stays in place.
        shadowOf(device).invokeAutoFocusCallback(true, device);
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, device.getParameters().getFocusMode());

        tap(view, view.getWidth() / 4f, view.getHeight() / 2f);
        // A failed focus leaves the camera in continuous video mode.
        shadowOf(device).invokeAutoFocusCallback(false, device);
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, device.getParameters().getFocusMode());
    }

    @Test
    public void captureReturnsThePathOfTheSavedPicture() {
        // AsyncTasks run inline and the stub's takePicture calls back at once, so this single
        // click completes the capture. The dialog shows its message and is dismissed, and the
        // activity finishes with RESULT_OK and the saved file's path.
        click(R.id.button_capture);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.messageDialog);
        assertEquals("Taking Picture...", message.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        File picture = new File(shadowOf(camera).getResultIntent().getStringExtra("path"));
        assertTrue(picture.getName().endsWith(".jpg"));
        // The stub's picture is a blank frame, but it still compresses to a non-empty JPEG.
        assertTrue(picture.length() > 0);
    }

    @Test
    public void pauseStopsTheCameraUntilResumeAndHomeFinishes() {
        Camera device = device();
        // Pausing releases the device and clears CameraInstance's reference; resume opens a new
        // one.
        controller.pause();
        assertTrue(shadowOf(device).isReleased());
        assertNull(device());
        controller.resume();
        assertNotNull(device());
        click(R.id.home_button);
        assertTrue(camera.isFinishing());
    }

    /**
     * Idles the main looper after the click so posted UI work has run before the asserts.
     */
    private void click(int id) {
        camera.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends only ACTION_DOWN at (x, y); touch adds the matching ACTION_UP.
     */
    private void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /**
     * A down and an up at the view's vertical middle: the SeekBar sets its progress from x and
     * reports the start and the stop of tracking.
     */
    private void touch(View view, float x) {
        tap(view, x, view.getHeight() / 2f);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
    }

    /**
     * The resource id the flash button's current drawable was created from, read through
     * Robolectric's drawable shadow.
     */
    private int flashIcon() {
        return shadowOf(((ImageView) camera.findViewById(R.id.flash_button)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The device held by the CameraInstance singleton; null while the camera is released.
     */
    private static Camera device() {
        return CameraInstance.getInstance().getCameraDevice();
    }

    /**
     * mCurrentConfig is private, so it is read reflectively; renaming the field breaks these tests
     * at run time, not at compile time.
     */
    private String config() throws Exception {
        Field config = LiveCamera.class.getDeclaredField("mCurrentConfig");
        config.setAccessible(true);
        return (String) config.get(camera);
    }

    /**
     * True when any message logged under LiveCamera.LOG_TAG equals the text exactly.
     */
    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag(LiveCamera.LOG_TAG).stream().anyMatch(item -> item.msg.equals(message));
    }

    /** Which of the two panels and the bottom bar are visible. */
    private String shown() {
        return visible(R.id.layout_adjust, "adjust") + visible(R.id.layout_filter, "filter") + visible(R.id.bottomly, "bottom");
    }

    /**
     * Gives the name only for VISIBLE, so INVISIBLE and GONE both read as hidden; shown() joins
     * the results in adjust, filter, bottom order.
     */
    private String visible(int id, String name) {
        return camera.findViewById(id).getVisibility() == View.VISIBLE ? name : "";
    }
}
