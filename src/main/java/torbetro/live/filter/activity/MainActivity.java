/*
 * Starts LiveCamera for a result and, on RESULT_OK, passes the path it returns under "path" on to
 * SaveActivity as "picture_path". A cancelled result, or a result for any other request code,
 * opens nothing.
 */
package torbetro.live.filter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import torbetro.live.filter.R;

/**
 * The launcher: opens the live camera, then shows the picture it took on the share screen.
 */
public class MainActivity extends BaseActivity {

    private static final int REQUEST_CAMERA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * myActions ignores which view was clicked, so every view bound to it opens the camera.
     */
    public void myActions(View v) {
        startActivityForResult(new Intent(this, LiveCamera.class), REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, SaveActivity.class);
            intent.putExtra("picture_path", data.getStringExtra("path"));
            startActivity(intent);
        }
    }
}
