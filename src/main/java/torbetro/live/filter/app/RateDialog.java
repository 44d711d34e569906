package torbetro.live.filter.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import torbetro.live.filter.R;

public class RateDialog {

    /**
     * Asks the user to rate the app: "Rate" opens its store page, "Exit" closes the screen.
     */
    public static void showRateMe(final Activity activity) {
        // Built and shown in one chain; no reference is kept, so callers can't dismiss it later.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This leaves the activity running, so the user comes back to it from the
                        // store; only the negative button finishes it.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
