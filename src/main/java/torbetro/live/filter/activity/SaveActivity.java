/*
 * Shows a saved picture whose file path arrives in the "picture_path" intent extra, and offers
 * sharing, rating and an interstitial ad. Sharing writes the bitmap into the MediaStore and passes
 * the returned content URI to a send chooser. Back navigation goes through showdialog, which picks
 * an interstitial, a rating dialog or a plain finish from the static rate_type and from whether
 * the activity has paused.
 */
package torbetro.live.filter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;

import torbetro.live.filter.R;
import torbetro.live.filter.app.Ads;
import torbetro.live.filter.app.RateDialog;

public class SaveActivity extends BaseActivity {

    ImageView picture;
    Bitmap bitmap;
    private InterstitialAd mInterstitialAd;
    /**
     * Static, so shared by every instance; -1 makes the next back press show an interstitial
     * leading to MainActivity, then resets it to 1.
     */
    public static int rate_type = 1;
    private Ads ads;
    /**
     * Once set by onPause it stays true for the life of this activity; no shown code clears it.
     */
    private Boolean is_return_to_activity = false;
    private Boolean is_ads_loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);
        picture = findViewById(R.id.picture);

        Intent intent = getIntent();
        ads = new Ads(this);
        // The extra must be present: setImage builds a File from it, and new File(null) throws.
        String str = intent.getStringExtra("picture_path");
        bitmap = setImage(str);
        // A missing or undecodable file leaves the image view empty.
        if (bitmap != null) {
            picture.setImageBitmap(bitmap);
        }
    }

    private void shareImage(Uri uri) {
        if (uri != null) {
            // Construct a ShareIntent with link to image
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // FLAG_ACTIVITY_NEW_DOCUMENT opens the chosen target as its own entry in recents.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Launch sharing dialog for image
            startActivity(Intent.createChooser(shareIntent, "Share Image Using"));
        }
    }


    /**
     * Builds a fresh interstitial per call, requests an ad and shows it as soon as it loads. A
     * failed load requests again on the same object and listener, so retries continue until one
     * loads.
     */
    public void showInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }

        });
    }

    public void save_click(View v) {
        showInterstitialAd();
    }

    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage stores the bitmap in the shared image collection and returns its content URI
        // as text, or null on failure; null or empty gives a null Uri, which shareImage ignores.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Image", null);
        if (path == null || path.isEmpty()) {
            return null;
        }
        return Uri.parse(path);
    }

    private Bitmap setImage(String str) {
        Bitmap mbitmap;
        // Returns null when no file exists at the path; decodeFile also yields null for data it
        // can't decode.
        File file = new File(str);
        if (file.exists()) {
            mbitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        } else {
            mbitmap = null;
        }
        return mbitmap;
    }

    public void back(View v) {
        showdialog();
    }

    @Override
    public void onBackPressed() {
        showdialog();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // After any pause, back presses leave without the rate prompt unless rate_type is -1.
        if (!is_ads_loaded) {
            is_return_to_activity = true;
        }
    }

    private void showdialog() {
        // Checked in order: the pending ad flag, then the rating dialog if the activity has never
        // paused, else a plain finish.
        if (rate_type == -1) {
            rate_type = 1;
            ads.showInterstitial(MainActivity.class);
        } else if (!is_return_to_activity) {
            try {
                RateDialog.showRateMe(this);
            } catch (Exception e) {
                // If the rating dialog throws, MainActivity is started instead and this activity
                // finishes.
                Intent intent_back = new Intent(SaveActivity.this, MainActivity.class);
                startActivity(intent_back);
                finish();
            }
        } else {
            finish();
        }

    }

    public void myActions(View v) {
        switch (v.getId()) {
            case R.id.activity_save_back_img:
                finish();
                break;

            case R.id.activity_save_home_img:
                // Starts MainActivity without finishing this activity, which stays on the back
                // stack.
                Intent intent_back = new Intent(SaveActivity.this, MainActivity.class);
                startActivity(intent_back);
                break;

            case R.id.activity_save_share_content_imageV:
                // Nothing happens when no picture was loaded.
                if (bitmap != null) {
                    shareImage(getImageUri(this, bitmap));
                }
                break;
            case R.id.activity_save_rate_app_imageV:

                try {
                    RateDialog.showRateMe(this);
                } catch (Exception e) {
                }

                break;
        }
    }

}
