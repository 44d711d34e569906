/*
 * Checks MainActivity's round trip. Clicking the camera button starts LiveCamera, a cancelled
 * result starts nothing, and an OK result with a path starts SaveActivity carrying that path as
 * "picture_path".
 */
package torbetro.live.filter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import torbetro.live.filter.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonOpensCameraAndItsPictureGoesToShareScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_camera).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(LiveCamera.class.getName(), camera.getComponent().getClassName());

        // receiveResult delivers to onActivityResult with the request code that started camera;
        // null data is fine here, since only the RESULT_OK branch reads it.
        shadow.receiveResult(camera, Activity.RESULT_CANCELED, null);
        // getNextStartedActivity consumes the queue, so null means nothing new was started.
        assertNull(shadow.getNextStartedActivity());

        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", "/pictures/a.jpg"));
        Intent share = shadow.getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("/pictures/a.jpg", share.getStringExtra("picture_path"));
    }
}
