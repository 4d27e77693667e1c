/*
 * Shows one saved image whose path arrives in the Config.SENT_PATH extra, with its folder-relative
 * path underneath and three share buttons. onCreate loads the file with Glide and keeps the path
 * in pathImage. The click handler later passes that path to the inherited share helpers. A banner
 * ad request and showDialogRateRadom(2) run at the end of setup.
 */
package com.pelbevex.camera1080.editor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevex.camera1080.editor.ultil.Config;
import com.pelbevex.mylibs.ConfigLibs;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class PreviewActivity extends BaseAppCompat implements View.OnClickListener {
    private static final String TAG = PreviewActivity.class.getSimpleName();
    private String pathImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ConfigLibs.init(this);
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // fullscreen
        setContentView(R.layout.activity_preview);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {


            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_50dp);
        }
        toolbar.setTitle(getResources().getString(R.string.preview_activity_name));

        RelativeLayout rlPreview = findViewById(R.id.rlPlayerVideo);
        ViewGroup.LayoutParams params = rlPreview.getLayoutParams();
        // Changes the view's own LayoutParams object before the first layout, so no
        // setLayoutParams call is needed. Division happens first: a width of 1000 gives 333 * 2 =
        // 666.
        params.height = ConfigLibs.SCREENWIDTH / 3 * 2;

        ImageView imagePreview = findViewById(R.id.imagePreview);
        TextView tvPath = findViewById(R.id.tvPath);
        final Intent intent = getIntent();
        if (intent != null) {
            pathImage = intent.getStringExtra(Config.SENT_PATH);
            final File file = new File(pathImage);

            // DiskCacheStrategy.NONE keeps Glide from writing this file to its disk cache, so each
            // visit decodes the file from storage.
            Glide.with(this)
                    .load(pathImage)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imagePreview);
            // The label shows Config.PATH_FOLDER plus the file name, not the absolute path
            // received in the extra.
            tvPath.setText(getString(R.string.video_save_des) + Config.PATH_FOLDER + "/" + file.getName());
        }


        findViewById(R.id.btnShareFace).setOnClickListener(this);
        findViewById(R.id.btnShareInsta).setOnClickListener(this);
        findViewById(R.id.btnShareMore).setOnClickListener(this);
        intBannerAds();
        showDialogRateRadom(2);
    }

    @Override
    public void onClick(View v) {

        // Each share button is ignored while pathImage is null.
        switch (v.getId()) {

            case R.id.btnShareFace:
                // The first two buttons differ only in the Config target passed to sentImageShare.
                if (pathImage != null)
                    sentImageShare(pathImage, getString(R.string.app_name), ConfigLibs.linkPlay + getPackageName(), Config.FACE);
                break;
            case R.id.btnShareInsta:
                if (pathImage != null)
                    sentImageShare(pathImage, getString(R.string.app_name), ConfigLibs.linkPlay + getPackageName(), Config.INSTA);
                break;
            case R.id.btnShareMore:
                // The third button uses shareImageAndText with no target, so the system chooser
                // decides where the image goes.
                if (pathImage != null)
                    shareImageAndText(pathImage, getString(R.string.app_name), ConfigLibs.linkPlay + getPackageName());
                break;

        }
    }

    private void intBannerAds() {
        // The layout must contain R.id.ad_view_pre; the request is built with no extra targeting.
        AdView mAdView= findViewById(R.id.ad_view_pre);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
       mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                // provide compatibility to all the versions
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
