/*
 * Gives every screen of the editor its shared helpers: banner and full-screen ads, a random prompt
 * to rate the app, sharing an image file, a reused progress dialog, background work and dp
 * conversion. Only one full-screen ad is held at a time, in a single field. loadAdmobFull or
 * loadAndAdmobFull has to run first. showAdmobFullWithListener then shows the ad only if it has
 * finished loading, and otherwise calls back at once so the caller's flow never waits on an ad.
 * Both share helpers build the same ACTION_SEND intent, with a FileProvider uri and a read grant.
 */
package com.pelbevex.camera1080.editor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pelbevex.mylibs.ConfigLibs;
import com.pelbevex.mylibs.asyntask.IDoBackGround;
import com.pelbevex.mylibs.util.Logger;

import java.io.File;
import java.util.Random;

/** Shared helpers of every screen: ads, sharing, rating, loading dialog and background work. */
public class BaseAppCompat extends AppCompatActivity {
    /**
     * Replaced on every loadFull call and null until the first one; showAdmobFullWithListener
     * treats null as having no ad.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Built on the first showLoading and reused after that, so calling dismissLoading before any
     * showLoading does nothing.
     */
    private ProgressDialog mLoading;

    /** Called when a full-screen ad closes, or at once when none could be shown. */
    public interface AdLoadListener {
        void onAdFailOrClose();
    }

    /** Logs the event; there is no analytics host. */
    protected void sentEventAnalytics(String event) {
        Logger.e("Analytics", event);
    }

    /** Puts a new banner into the ViewGroup with id containerId and loads it. */
    protected void addAdmobBaner(int containerId, String unitId, AdSize size) {
        AdView adView = new AdView(this);
        adView.setAdSize(size);
        adView.setAdUnitId(unitId);
        ((ViewGroup) findViewById(containerId)).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Loads a full-screen ad for a later showAdmobFullWithListener. */
    protected void loadAdmobFull(String unitId) {
        // The listener is empty because the ad is only loaded here; showAdmobFullWithListener
        // later swaps in its own listener before showing it.
        loadFull(unitId, new AdListener() {
        });
    }

    /** Loads a full-screen ad and shows it as soon as it has loaded. */
    protected void loadAndAdmobFull(String unitId) {
        loadFull(unitId, new AdListener() {
            @Override
            public void onAdLoaded() {
                // Reads the field when the load finishes and shows the ad held there.
                mInterstitialAd.show();
            }
        });
    }

    /**
     * Each call makes a new InterstitialAd, so the listener passed in only ever serves that one
     * load.
     */
    private void loadFull(String unitId, AdListener listener) {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(unitId);
        mInterstitialAd.setAdListener(listener);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** Shows the loaded full-screen ad, calling back when it closes; without one, calls back at once. */
    protected void showAdmobFullWithListener(final AdLoadListener listener) {
        // Covers three cases: nothing has been loaded yet, the load is still running, or it
        // failed. In each the caller goes on straight away.
        if (mInterstitialAd == null || !mInterstitialAd.isLoaded()) {
            listener.onAdFailOrClose();
            return;
        }
        // Replaces the load listener so the callback fires once the user closes the ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                listener.onAdFailOrClose();
            }
        });
        mInterstitialAd.show();
    }

    /** With probability 1/n asks the user to rate the app in the store. */
    protected void showDialogRateRadom(int n) {
        // nextInt(n) returns 0 to n-1, so with n = 5 the dialog shows on about one call in five; n
        // must be positive or nextInt throws IllegalArgumentException.
        if (new Random().nextInt(n) != 0) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.strRate)
                .setPositiveButton(R.string.strYes, (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(ConfigLibs.linkPlay + getPackageName()))))
                .setNegativeButton(R.string.strNo, null)
                .show();
    }

    /** Sends the image and text to the app packageName, or says that app is not installed. */
    protected void sentImageShare(String path, String title, String text, String packageName) {
        try {
            // Used only as an installed check; a missing package shows up as the thrown
            // NameNotFoundException.
            getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, R.string.strNotInstalled, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = shareIntent(path, title, text);
        // Setting the package skips the chooser and sends the intent straight to that app.
        intent.setPackage(packageName);
        startActivity(intent);
    }

    /** Sends the image and text through the system chooser. */
    protected void shareImageAndText(String path, String title, String text) {
        startActivity(Intent.createChooser(shareIntent(path, title, text), title));
    }

    private Intent shareIntent(String path, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // getUriForFile throws IllegalArgumentException when no provider has this authority or
        // when the file lies outside the paths that provider shares.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
                "com.pelbevex.camera1080.editor.fileprovider", new File(path)));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Lets the receiving app read the content uri through this intent without holding its own
        // storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Shows a modal, non-cancelable progress dialog. */
    protected void showLoading() {
        if (mLoading == null) {
            mLoading = new ProgressDialog(this);
            mLoading.setMessage(getString(R.string.strLoading));
            // Not cancelable, so back does not close it; only dismissLoading does.
            mLoading.setCancelable(false);
        }
        mLoading.show();
    }

    protected void dismissLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }

    /** Runs onDoBackGround off the main thread, then onCompleted on it. */
    protected void doBackGround(final IDoBackGround task) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Runs on the AsyncTask worker thread; the argument is always true here.
                task.onDoBackGround(true);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // onPostExecute runs on the main thread, so onCompleted may touch views.
                task.onCompleted();
            }
        }.execute();
    }

    /** dp to px, rounded. */
    protected int dp(int dp) {
        // At a density of 2.625, dp(16) is 16 × 2.625 = 42.0, which is returned as 42.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** Has the media store scan the file at path. */
    protected void updateMedia(String path) {
        // No mime type and no callback are given: the scan runs asynchronously and nothing waits
        // for it.
        MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
    }
}
