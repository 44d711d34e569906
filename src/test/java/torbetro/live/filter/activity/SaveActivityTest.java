/*
 * Opens SaveActivity under Robolectric with a real JPEG written by the stubbed ImageUtil and
 * checks each control: the picture, the share chooser, the save interstitial, the rate dialog,
 * back handling, and the home and back images. The stubbed InterstitialAd posts its load event to
 * the main looper and shows a Dialog reading "Ad", so tests idle the looper before they look for
 * it.
 */
package torbetro.live.filter.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.wysaid.myUtils.ImageUtil;

import java.util.ArrayList;

import torbetro.live.filter.R;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

    private SaveActivity save;

    @Before
    public void openWithPicture() {
        // Runs before each test; picture() writes a new 40x30 file each time, named from the
        // current time.
        save = open(picture()).get();
    }

    @Test
    public void showsThePictureOrKeepsTheLayoutImage() {
        assertSame(save.bitmap, ((BitmapDrawable) save.picture.getDrawable()).getBitmap());
        // When the path has no file, bitmap stays null and the ImageView keeps the placeholder
        // drawable.
        SaveActivity missing = open("/no/such/picture.jpg").get();
        assertNull(missing.bitmap);
        assertEquals(R.drawable.placeholder, shadowOf(missing.picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareInsertsThePictureAndOpensAChooserWithIt() {
        // The chooser wraps an inner intent whose stream is a content URI from the media
        // authority, not the file path.
        save.findViewById(R.id.activity_save_share_content_imageV).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image Using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("media", uri.getAuthority());
    }

    @Test
    public void saveShowsAnInterstitialOnceLoaded() {
        ArrayList<View> found = new ArrayList<>();
        // The save control is found by its text "Save" rather than by an id.
        save.getWindow().getDecorView().findViewsWithText(found, "Save", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Nothing shows before idle: the stub posts onAdLoaded to the main looper, and only then
        // does show() open the ad dialog.
        assertNull(ShadowDialog.getLatestDialog());
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rateOpensTheStorePage() {
        save.findViewById(R.id.activity_save_rate_app_imageV).performClick();
        // The Rate button opens the store; idling lets the dialog's click handling finish first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The id comes from getPackageName, so the URI follows the application id.
        assertEquals("market://details?id=torbetro.live.filter", store.getDataString());
    }

    @Test
    public void backShowsTheRatePromptOrLeavesOncePaused() {
        // The first back press shows the rate prompt, and its negative button finishes the
        // activity.
        pressBack(save);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(save.isFinishing());

        // reset clears Robolectric's record of the last alert dialog, so null below means no new
        // prompt appeared.
        ShadowAlertDialog.reset();
        // After a pause and resume, back finishes at once, with no prompt.
        SaveActivity paused = open(picture()).pause().resume().get();
        pressBack(paused);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(paused.isFinishing());
    }

    @Test
    public void backAfterRateTypeMinusOneShowsAnAdThenOpensMain() {
        // rate_type is static, so the value set here outlives this activity; with -1, back sets it
        // to 1 and shows an ad instead of the prompt.
        SaveActivity.rate_type = -1;
        pressBack(save);
        assertEquals(1, SaveActivity.rate_type);
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // MainActivity is not opened while the ad is up; dismissing the dialog fires onAdClosed
        // through the stub's dismiss listener.
        assertNull(shadowOf(save).getNextStartedActivity());
        ad.dismiss();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
        assertTrue(save.isFinishing());
    }

    @Test
    public void homeOpensMainWithoutFinishingAndBackImageFinishes() {
        // Home starts MainActivity but leaves this screen running; the back image finishes it.
        save.findViewById(R.id.activity_save_home_img).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
        assertFalse(save.isFinishing());
        save.findViewById(R.id.activity_save_back_img).performClick();
        assertTrue(save.isFinishing());
    }

    /**
     * A real 40x30 bitmap saved through ImageUtil, so the activity has a readable file to decode.
     */
    private static String picture() {
        return ImageUtil.saveBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
    }

    private static ActivityController<SaveActivity> open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class).putExtra("picture_path", path);
        return Robolectric.buildActivity(SaveActivity.class, intent).setup();
    }

    /**
     * Both down and up are sent, because Activity's back handling acts on the key up.
     */
    private static void pressBack(SaveActivity save) {
        save.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        save.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Runs everything posted to the main looper, such as the stub ad's load event.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
