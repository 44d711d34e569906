/*
 * Each showInterstitial call builds a new interstitial, loads it and attaches a listener. An ad
 * that loads is shown. Both a failed load and closing the ad start next and finish the activity
 * given to the constructor.
 */
package torbetro.live.filter.app;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows an interstitial ad, then opens the next screen and closes the current one.
 */
public class Ads {

    private final Activity activity;
    private InterstitialAd mInterstitialAd;

    public Ads(Activity activity) {
        this.activity = activity;
    }

    public void showInterstitial(final Class<?> next) {
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                open(next);
            }

            @Override
            public void onAdClosed() {
                open(next);
            }
        });
    }

    /**
     * Shared by the failure path and the close path, so the user reaches next whether or not an ad
     * ever appears.
     */
    private void open(Class<?> next) {
        activity.startActivity(new Intent(activity, next));
        activity.finish();
    }
}
