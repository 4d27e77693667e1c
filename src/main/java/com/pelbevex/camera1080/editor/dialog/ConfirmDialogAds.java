/*
 * Builds and shows a new AlertDialog on each show() call, using the exit flag and the IConfirm set
 * beforehand. With exit true, yes calls onDone and no only closes the dialog. With exit false, yes
 * calls onDone and no calls onFinish. If the application has any ads, one chosen at random is
 * shown as a line of tappable text in the dialog body.
 */
package com.pelbevex.camera1080.editor.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.pelbevex.camera1080.editor.MyApplication;
import com.pelbevex.camera1080.editor.R;
import com.pelbevex.mylibs.json.AdsObject;

import java.util.List;
import java.util.Random;

/**
 * The editor's back-key question (save first, or leave), showing one app of the ads list, picked
 * at random, that opens when tapped.
 */
public class ConfirmDialogAds {

    private final Context context;
    private boolean exit;
    /**
     * The button lambdas call this with no null check, so setmIConfirm must come before the user
     * can tap.
     */
    private IConfirm mIConfirm;

    public ConfirmDialogAds(Context context) {
        this.context = context;
    }

    /** True asks whether to leave (no just closes), false whether to save first. */
    public void setExit(boolean exit) {
        this.exit = exit;
    }

    public void setmIConfirm(IConfirm mIConfirm) {
        this.mIConfirm = mIConfirm;
    }

    public void show() {
        // A null listener on the negative button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(exit ? R.string.strAskExit : R.string.strAskSave)
                .setPositiveButton(R.string.strYes, (d, w) -> mIConfirm.onDone())
                .setNegativeButton(R.string.strNo, exit ? null : (d, w) -> mIConfirm.onFinish());
        List<AdsObject> ads = ((MyApplication) context.getApplicationContext()).getAdsList();
        // With a null or empty list the dialog shows just the question; this check also keeps
        // nextInt from being called with 0.
        if (ads != null && !ads.isEmpty()) {
            AdsObject ad = ads.get(new Random().nextInt(ads.size()));
            TextView txtAd = new TextView(context);
            // 16 dp in pixels, truncated: a density of 2.625 gives 42.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            txtAd.setPadding(pad, pad, pad, pad);
            txtAd.setText(ad.getName());
            txtAd.setOnClickListener(v -> context.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink()))));
            builder.setView(txtAd);
        }
        builder.show();
    }
}
