package torbetro.live.filter.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The Activity every screen extends: its own Context and the shared image loader.
 */
public class BaseActivity extends Activity {

    Context context;
    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        imageLoader = ImageLoader.getInstance();
    }
}
