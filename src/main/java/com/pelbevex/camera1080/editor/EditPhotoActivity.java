/*
 * Runs the photo editing screen. The image path from the intent is decoded and resized on a
 * background task, then shown in a square cropper over a blurred square backdrop, with stickers
 * and rendered text layered in rlMainSticker. A bottom tab bar turns each tab position into a
 * StateMenu value, and changeMenu closes the pattern, sticker and text panels before opening the
 * chosen one; the tools tabs map onto StateTools the same way. bitmapMain and bitmapBackground are
 * the shared state: crop, rotate and flip tools act on bitmapMain, the blur, pattern and colour
 * panels repaint mImageBlur, and FilterActivity exchanges bitmaps through MyApplication. Saving
 * draws the whole editor area into one PNG, then opens the preview once the interstitial closes or
 * fails.
 */
package com.pelbevex.camera1080.editor;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelbevex.camera1080.editor.adapter.ResourceAdapter;
import com.pelbevex.camera1080.editor.adapter.StickerGridAdapter;
import com.pelbevex.camera1080.editor.color.LineColorPicker;
import com.pelbevex.camera1080.editor.color.OnColorChangedListener;
import com.pelbevex.camera1080.editor.cropper.CropperImageView;
import com.pelbevex.camera1080.editor.cropper.CropperView;
import com.pelbevex.camera1080.editor.dialog.ConfirmDialogAds;
import com.pelbevex.camera1080.editor.dialog.IConfirm;
import com.pelbevex.camera1080.editor.modern.PatternModern;
import com.pelbevex.camera1080.editor.sticker.ItemView;
import com.pelbevex.camera1080.editor.sticker.StickerViewEdit;
import com.pelbevex.camera1080.editor.ultil.BitmapUtil;
import com.pelbevex.camera1080.editor.ultil.Config;
import com.pelbevex.camera1080.editor.ultil.FileUtil;
import com.pelbevex.camera1080.editor.ultil.ItemClickSupport;
import com.pelbevex.camera1080.editor.ultil.ResourceUltil;
import com.pelbevex.libs.blur.StackBlur;
import com.pelbevex.mylibs.ConfigLibs;
import com.pelbevex.mylibs.asyntask.IDoBackGround;
import com.google.android.gms.ads.AdSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity is itself the listener for the blur seek bar and the save button, so
 * onProgressChanged, onStopTrackingTouch and onClick below are that wiring.
 */
public class EditPhotoActivity extends BaseAppCompat implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Vertical space left below the square editor once two dp(50) bars are taken off; the bottom
     * panels are sized as halves and thirds of it.
     */
    private int heightMain = 0;
    /**
     * Blur radius passed to StackBlur.blurNatively. It starts at 50 and afterwards holds the blur
     * seek bar's value from the last release, which a returning filter result reuses.
     */
    private int blurPercent = 50;
    private MyApplication myApplication;
    private String TAG = EditPhotoActivity.class.getSimpleName();
    /**
     * Working image shown in the cropper; rotations, flips and filter results replace it with a
     * new bitmap.
     */
    private Bitmap bitmapMain;
    /**
     * Square version of bitmapMain from getSquareBitmap and the source of every backdrop blur; it
     * is rebuilt only on load and on a filter result.
     */
    private Bitmap bitmapBackground;
    private CropperView mImageViewCropper;
    private ImageView mImageBlur;
    private LinearLayout viewSticker;
    private RelativeLayout rlMainSticker;
    private LinearLayout viewColorPick;
    private RelativeLayout viewText;
    private LinearLayout llBlur;
    private AppBarLayout appBarSticker;
    private AppBarLayout appBarPattern;
    private AppBarLayout appBarPatternItem;
    private AppBarLayout appBarTools;
    /**
     * Colours from R.array.color_items shared by the backdrop and text pickers; initColorView
     * reads index 1, so the array needs at least two entries.
     */
    private int[] pallete;
    /**
     * Overlay currently in edit mode, null until the first sticker or text is added. Edit mode is
     * dropped before gestures, tab changes and saving.
     */
    private StickerViewEdit mCurrentView;
    /**
     * Typeface for the preset text labels, later replaced by whichever font the user picks.
     */
    private Typeface type;
    private TextView tvBlur;
    private RelativeLayout rlMainEditor;
    /**
     * Path of the most recent save, read by the background write and by the preview intent.
     */
    private String outPath;
    private ConfirmDialogAds mConfirmDialogAds;
    /**
     * Becomes true once a save completes and decides whether the back dialog offers exit or save.
     */
    private boolean isSave = false;
    /**
     * Preset text item currently highlighted in the text panel.
     */
    private View mViewOLdText;
    /**
     * Request code used when launching FilterActivity and checked in onActivityResult.
     */
    public final int FILTER_RESULT = 345;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and before anything below reads ConfigLibs.SCREENWIDTH or
        // SCREENHEIGHT.
        ConfigLibs.init(this);
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to run before setContentView; calling it
        // afterwards throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_photo);
        myApplication = (MyApplication) getApplicationContext();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_50dp);
        }
        toolbar.setTitle(getResources().getString(R.string.edit_activity_name));

        // Example: with a 1920-pixel-tall, 1080-pixel-wide screen and dp(50) returning 150,
        // heightMain is 1920 - (1080 + 300) = 540, so the bottom menu and the tab bar get 270
        // each.
        heightMain = ConfigLibs.SCREENHEIGHT - (ConfigLibs.SCREENWIDTH + dp(50) * 2);

        initView();

    }

    private void initView() {
        pallete = getResources().getIntArray(R.array.color_items);
        rlMainEditor = findViewById(R.id.rlPlayerVideo);
        // The editor's height is set to the screen width; saveContent later captures this layout
        // at whatever size it ends up with.
        rlMainEditor.getLayoutParams().height = ConfigLibs.SCREENWIDTH;
        RelativeLayout viewMenuBot = findViewById(R.id.viewMenuBot);
        // The bottom menu takes half of heightMain and the main tab bar gets the other half in
        // initToolsMenuView.
        viewMenuBot.getLayoutParams().height = (heightMain) / 2;
        findViewById(R.id.btnSave).setOnClickListener(this);

        appBarTools = findViewById(R.id.appBarTools);
        llBlur = findViewById(R.id.llBlur);
        SeekBar seekbarBlur = findViewById(R.id.seekbarBlur);
        seekbarBlur.setOnSeekBarChangeListener(this);

        tvBlur = findViewById(R.id.tvBlur);
        mImageBlur = findViewById(R.id.image_blur);
        mImageViewCropper = findViewById(R.id.image_crop);
        mImageViewCropper.fitToCenter();
        // While the photo is being dragged or zoomed, sticker edit mode is switched off and the
        // crop grid is shown; the grid hides again when the gesture ends.
        mImageViewCropper.getmImageView().setGestureCallback(new CropperImageView.GestureCallback() {
            @Override
            public void onGestureStarted() {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                mImageViewCropper.getmGridView().setShowGrid(true);

            }

            @Override
            public void onGestureCompleted() {
                mImageViewCropper.getmGridView().setShowGrid(false);
            }
        });
        addAdmobBaner(R.id.admobBanner, Config.ADMOB_BANNER, AdSize.SMART_BANNER);
        initToolsMenuView();
        // The loading indicator covers the background decode and is dismissed in onCompleted.
        showLoading();
        loadAdmobFull(Config.ADMOB_FULL);
        // Decoding and resizing happen in onDoBackGround, and the views are touched only in
        // onCompleted. If the intent carries no path, both bitmaps stay null and the tools that
        // check bitmapMain do nothing.
        doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean bResult) {
                String path = getIntent().getStringExtra(Config.SENT_PATH);
                if (path != null) {
                    bitmapMain = BitmapFactory.decodeFile(path);
                    // Shrinks the decoded photo so its longer side becomes 1028 before the square
                    // backdrop is taken from it.
                    bitmapMain = resizeOutoffMemory(bitmapMain);
                    bitmapBackground = BitmapUtil.getSquareBitmap(bitmapMain);
                }
            }

            @Override
            public void onCompleted() {
                // The freshly loaded image is stored with setBitmapOld before any edit replaces
                // bitmapMain.
                myApplication.setBitmapOld(bitmapMain);
                mImageViewCropper.setImageBitmap(bitmapMain);
                // The backdrop is a mutable copy of the square bitmap, passed through
                // getScaleBitmap with 2 and then blurred at the current blurPercent.
                mImageBlur.setImageBitmap(StackBlur.blurNatively(BitmapUtil.getScaleBitmap(getNewBitmapBackground(), 2), blurPercent, true));
                dismissLoading();
            }
        });
        // The dialog is created once here and reused by every back press.
        mConfirmDialogAds = new ConfirmDialogAds(this);
    }

    /**
     * Keeps the aspect ratio with the longer side fixed at 1028, using integer division. For
     * 4000x3000, w >= h gives max = 3000*1028/4000 = 771 while min stays 1028; for 3000x4000, max
     * = 1028 and min = 771. The pair goes to getResizedBitmap in the order max, min.
     */
    private Bitmap resizeOutoffMemory(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int min = 1028;
        int max;
        if (w >= h) {
            max = (bitmap.getHeight() * min / bitmap.getWidth());
        } else {
            max = min;
            min = (bitmap.getWidth() * max / bitmap.getHeight());
        }
        return BitmapUtil.getResizedBitmap(bitmap, max, min);
    }

    private void initToolsMenuView() {
        TabLayout tabs = findViewById(R.id.tabsToolsMenu);
        tabs.setTabTextColors(
                ContextCompat.getColor(this, R.color.textColorPrimary),
                ContextCompat.getColor(this, R.color.textColorPrimary)
        );
        tabs.setSelectedTabIndicatorHeight(0);
        // Tab positions follow initToolMenu's order and are turned into StateMenu values by index,
        // so the two orders must stay aligned.
        ArrayList<ToolsItem> listTools = new ToolsItem().initToolMenu();

        for (ToolsItem icon : listTools) {
            tabs.addTab(tabs.newTab().setText(icon.getName()).setIcon(icon.getIcon()));
        }

        // The last tab (TOOLS) is selected before the listener is attached, so this selection does
        // not call changeMenu.
        tabs.getTabAt(listTools.size() - 1).select();

        tabs.getLayoutParams().height = (heightMain) / 2;
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeMenu(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting a tab reopens only the sticker or text panel, or relaunches the filter
            // after closing the pattern and sticker panels; reselecting any other tab does
            // nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                StateMenu stateMenu = StateMenu.values()[tab.getPosition()];
                if (stateMenu == StateMenu.STICKER) {
                    showSticker();
                }
                if (stateMenu == StateMenu.TEXT) {
                    showText();
                }
                if (stateMenu == StateMenu.FILTER) {
                    hidePattern();
                    hideSticker();
                    startFilter();
                }
            }
        });

        // The panels are built after the tab bar is set up. changeMenu uses viewText and the other
        // fields set here, and it only runs once the user taps a tab.
        initToolsView();
        initPatternView();
        initColorView();
        initStickerView();
        initTextView();
    }

    /**
     * Declared in the same order as initToolMenu; changeMenu finds a value through
     * values()[position], that is by declaration order, not by the value field.
     */
    public enum StateMenu {
        BLUR(0),
        FILTER(1),
        PATTERN(2),
        COLOR(3),
        STICKER(4),
        TEXT(5),
        TOOLS(6);

        public int value;

        StateMenu(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Every switch first drops sticker edit mode and closes the pattern, sticker and text panels.
     * The blur, colour and tools panels are never hidden here, only raised, so choosing COLOR
     * after BLUR leaves llBlur visible beneath viewColorPick.
     */
    private void changeMenu(int position) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        hidePattern();
        hideSticker();
        viewText.setVisibility(View.GONE);
        StateMenu stateMenu = StateMenu.values()[position];
        switch (stateMenu) {
            case BLUR:
                showBlur();
                break;
            case FILTER:
                startFilter();
                break;
            case PATTERN:
                showPattern();
                break;
            case COLOR:
                showColor();
                break;
            case STICKER:
                showSticker();
                break;
            case TEXT:
                showText();
                break;
            case TOOLS:
                showTools();
                break;
        }
    }

    /**
     * Places bitmapMain in MyApplication via setBitmapNew; the filtered result comes back through
     * onActivityResult under FILTER_RESULT.
     */
    private void startFilter() {
        Intent mIntent = new Intent(EditPhotoActivity.this, FilterActivity.class);
        myApplication.setBitmapNew(bitmapMain);
        startActivityForResult(mIntent, FILTER_RESULT);
    }

    /**
     * bringToFront raises the panel above sibling panels that may still be visible.
     */
    private void showBlur() {
        llBlur.setVisibility(View.VISIBLE);
        llBlur.bringToFront();
    }

    /**
     * Shows both the group tabs and the image strip, and raises the group bar.
     */
    private void showPattern() {
        appBarPattern.setVisibility(View.VISIBLE);
        appBarPatternItem.setVisibility(View.VISIBLE);
        appBarPattern.bringToFront();
    }

    private void hidePattern() {
        appBarPattern.setVisibility(View.GONE);
        appBarPatternItem.setVisibility(View.GONE);
    }

    private void showColor() {
        viewColorPick.setVisibility(View.VISIBLE);
        viewColorPick.bringToFront();
    }

    /**
     * Shows the pack tabs and the grid together; a grid tap closes them again through hideSticker.
     */
    private void showSticker() {
        appBarSticker.setVisibility(View.VISIBLE);
        viewSticker.setVisibility(View.VISIBLE);
        appBarSticker.bringToFront();
    }

    private void hideSticker() {
        appBarSticker.setVisibility(View.GONE);
        viewSticker.setVisibility(View.GONE);

    }

    private void showText() {
        viewText.setVisibility(View.VISIBLE);
        viewText.bringToFront();
    }

    private void hideText() {
        viewText.setVisibility(View.GONE);
    }

    private void showTools() {
        appBarTools.setVisibility(View.VISIBLE);
        appBarTools.bringToFront();
    }

    /**
     * These tabs show icons only. Because onTabReselected also calls changeTools, tapping the same
     * tool repeats it: tapping Right twice turns the photo 180 degrees.
     */
    private void initToolsView() {
        TabLayout tabs = findViewById(R.id.tabsTools);
        tabs.setTabTextColors(
                ContextCompat.getColor(this, R.color.textColorPrimary),
                ContextCompat.getColor(this, R.color.textColorPrimary)
        );
        tabs.setSelectedTabIndicatorHeight(0);
        ArrayList<ToolsItem> listTools = new ToolsItem().initTools();

        for (ToolsItem icon : listTools) {
            tabs.addTab(tabs.newTab().setIcon(icon.getIcon()));
        }

        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTools(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                changeTools(tab.getPosition());
            }
        });
    }

    /**
     * Declared in the same order as initTools; changeTools indexes values() by tab position.
     */
    public enum StateTools {
        FILL(0),
        INSIDE(1),
        LEFT(2),
        RIGHT(3),
        HORIZONTAL(4),
        VERTICAL(5);
        public int value;

        StateTools(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Drops sticker edit mode so its handles are cleared before the image changes.
     */
    private void changeTools(int position) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        StateTools stateMenu = StateTools.values()[position];
        switch (stateMenu) {
            case FILL:
                fillCrop();
                break;
            case INSIDE:
                insideCrop();
                break;
            case LEFT:
                rotateLeft();
                break;
            case RIGHT:
                rotateRight();
                break;
            case HORIZONTAL:
                flipHorizontal();
                break;
            case VERTICAL:
                flipVertical();
                break;

        }
    }

    /**
     * Applies the cropper's cropToCenter mode.
     */
    private void fillCrop() {
        mImageViewCropper.cropToCenter();
    }

    /**
     * Applies fitToCenter, the same mode initView sets at startup.
     */
    private void insideCrop() {
        mImageViewCropper.fitToCenter();
    }

    /**
     * Replaces bitmapMain with a rotated bitmap and shows it. bitmapBackground and the backdrop
     * keep the earlier orientation until a filter result rebuilds them. The null check covers the
     * time before loading completes and a missing path.
     */
    private void rotateRight() {
        if (bitmapMain != null) {
            bitmapMain = BitmapUtil.rotateBitmap(bitmapMain, 90f);
            mImageViewCropper.setImageBitmap(bitmapMain);
        }
    }

    private void rotateLeft() {
        if (bitmapMain != null) {
            bitmapMain = BitmapUtil.rotateBitmap(bitmapMain, -90f);
            mImageViewCropper.setImageBitmap(bitmapMain);
        }
    }

    /**
     * The HORIZONTAL tool arrives here and uses BitmapUtil.flipVBitmap, then shows the result in
     * the cropper.
     */
    private void flipHorizontal() {
        if (bitmapMain != null) {
            bitmapMain = BitmapUtil.flipVBitmap(bitmapMain);
            mImageViewCropper.setImageBitmap(bitmapMain);
        }
    }

    /**
     * The VERTICAL tool arrives here and uses BitmapUtil.flipHBitmap.
     */
    private void flipVertical() {
        if (bitmapMain != null) {
            bitmapMain = BitmapUtil.flipHBitmap(bitmapMain);
            mImageViewCropper.setImageBitmap(bitmapMain);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Only the label follows the thumb while it moves; the blur itself is recomputed once, in
        // onStopTrackingTouch.
        tvBlur.setText("Blur: " + i + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // The released value is stored so later backdrop rebuilds, such as a filter result, use
        // the same radius.
        blurPercent = seekBar.getProgress();
        if (bitmapBackground != null) {
            // Clears any tint the colour picker applied to the backdrop.
            mImageBlur.setColorFilter(Color.TRANSPARENT);


            // A progress of 0 skips StackBlur and shows the scaled copy as it is.
            if (blurPercent <= 0) {
                setNoBlurBitmap();
            } else {
                setBlurBitmap(blurPercent);
            }

        }
    }

    /**
     * Blurs a fresh scaled copy at blurPercent; the values argument only decides whether the
     * result is shown, and onStopTrackingTouch passes blurPercent itself. A null or recycled
     * result leaves the current backdrop in place.
     */
    public void setBlurBitmap(int values) {
        Bitmap smallBitmap = BitmapUtil.getScaleBitmap(getNewBitmapBackground(), 2);
        if (smallBitmap != null) {
            Bitmap blur_bitmap = StackBlur.blurNatively(smallBitmap, blurPercent, true);
            if (blur_bitmap != null && !blur_bitmap.isRecycled()) {
                if (values != 0)
                    mImageBlur.setImageBitmap(blur_bitmap);
            }
        }
    }

    /**
     * Shows the scaled copy without blur, or leaves the backdrop unchanged when there is no
     * background.
     */
    public void setNoBlurBitmap() {
        Bitmap smallBitmap = BitmapUtil.getScaleBitmap(getNewBitmapBackground(), 2);
        if (smallBitmap != null)
            mImageBlur.setImageBitmap(smallBitmap);
    }

    /**
     * Bitmap.copy with isMutable true gives a new mutable bitmap in the same config on each call,
     * or null before a background has been loaded.
     */
    protected Bitmap getNewBitmapBackground() {
        return bitmapBackground == null ? null : bitmapBackground.copy(bitmapBackground.getConfig(), true);
    }

    /**
     * The tabs list the pattern groups as thumbnails, and the horizontal recycler shows the images
     * of the selected group. lisPattern must not be empty, because the adapter starts from get(0).
     */
    private void initPatternView() {

        appBarPattern = findViewById(R.id.appBarPattern);
        appBarPatternItem = findViewById(R.id.appBarPatternItem);
        appBarPatternItem.getLayoutParams().height = heightMain / 2;

        final List<PatternModern> lisPattern = ResourceUltil.listPattern();
        final RecyclerView recycler_pattern = appBarPatternItem.findViewById(R.id.recycler_pattern);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The adapter starts with group 0, which matches the first tab, the one TabLayout selects
        // when the first tab is added.
        final ResourceAdapter mResourceAdapter = new ResourceAdapter(this, lisPattern.get(0).getListimages(), heightMain / 2);
        recycler_pattern.setLayoutManager(layoutManager);
        recycler_pattern.setItemAnimator(new DefaultItemAnimator());
        recycler_pattern.setAdapter(mResourceAdapter);


        final TabLayout tabsPattern = findViewById(R.id.tabsPattern);
        tabsPattern.setMinimumHeight(heightMain / 2);
        tabsPattern.setTabMode(TabLayout.MODE_FIXED);

        for (int i = 0; i < lisPattern.size(); i++) {
            TabLayout.Tab tab = tabsPattern.newTab();
            RelativeLayout view = new RelativeLayout(this);
            ImageView img_thumb = new ImageView(this);
            view.addView(img_thumb);
            tab.setCustomView(view);
            img_thumb.setImageResource(lisPattern.get(i).getThumbnail());
            // Each thumbnail is a heightMain/3 square centred in its tab.
            RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(heightMain / 3, heightMain / 3);
            rLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            img_thumb.setLayoutParams(rLayoutParams);
            tabsPattern.addTab(tab);
        }


        tabsPattern.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching group swaps the adapter's image array and redraws the strip.
                mResourceAdapter.setObjects(lisPattern.get(tab.getPosition()).getListimages());
                mResourceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // A tap copies the tapped resource of the selected group to the temp file, decodes it,
        // tiles it with repeatBitmap and uses the result as the backdrop in place of the blur. The
        // tint is cleared first, and the next release of the blur slider brings the blur back.
        ItemClickSupport.addTo(recycler_pattern)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        mImageBlur.setColorFilter(Color.TRANSPARENT);

                        Bitmap repeatBitmap = BitmapUtil.repeatBitmap(getBitmapFromFileResource(
                                copyFile(lisPattern.get(tabsPattern.getSelectedTabPosition()).getListimages()[position])));
                        mImageBlur.setImageBitmap(repeatBitmap);

                    }
                });

    }


    /**
     * Streams a raw resource into temp.png in the app's data folder, 1024 bytes at a time, and
     * returns that path for decoding. copyFileFromAssets writes the same file, so each copy
     * replaces the last one and callers decode it right away.
     */
    private String copyFile(int id) {
        Resources resources = this.getResources();
        String path = "";
        try {
            InputStream inputStream = resources.openRawResource(id);
            path = "/data/data/" + getPackageName() + "/temp.png";
            OutputStream outputStream = new FileOutputStream(path);
            byte[] buffer = new byte[1024];

            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            // The exception is only logged; the method still returns whatever path was set before
            // the failure.
            Log.e("tag", e.getMessage());

        }
        return path;
    }

    /**
     * Same copy loop as copyFile, but the source is the asset at ecoticon/ plus name.
     */
    private String copyFileFromAssets(String name) {
        AssetManager assetManager = this.getAssets();
        String path = "";
        try {
            InputStream inputStream = assetManager.open("ecoticon/" + name);
            path = "/data/data/" + getPackageName() + "/temp.png";
            OutputStream outputStream = new FileOutputStream(path);
            byte[] buffer = new byte[1024];

            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            Log.e("tag", e.getMessage());

        }
        return path;
    }

    /**
     * Decodes the file and asks for ARGB_8888; BitmapFactory.decodeFile returns null when the file
     * cannot be decoded.
     */
    private Bitmap getBitmapFromFileResource(String file) {
        File imgFile = new File(file);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
    }

    private void initColorView() {
        viewColorPick = findViewById(R.id.viewColorPick);
        LineColorPicker picker = findViewById(R.id.lineColorPick);
        picker.setColors(pallete);
        // The listener is attached after this call, so the first selection marks the picker
        // without tinting the backdrop.
        picker.setSelectedColor(pallete[1]);
        picker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                // Tints the backdrop with the chosen colour; a blur release or a pattern tap
                // resets the tint to TRANSPARENT.
                mImageBlur.setColorFilter(c);

            }
        });
    }

    /**
     * Each sticker pack gets a thumbnail tab, and the grid shows the selected pack's images in six
     * columns. A grid tap adds that sticker and closes the panel.
     */
    private void initStickerView() {
        rlMainSticker = findViewById(R.id.rlMainSticker);
        viewSticker = findViewById(R.id.viewSticker);
        final List<PatternModern> lisSticker = ResourceUltil.lisSticker();
        appBarSticker = findViewById(R.id.appBarSticker);
        final TabLayout tabsStickers = findViewById(R.id.tabsSticker);
        tabsStickers.setMinimumHeight(heightMain / 2);
        tabsStickers.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < lisSticker.size(); i++) {
            TabLayout.Tab tab = tabsStickers.newTab();
            RelativeLayout view = new RelativeLayout(this);
            ImageView img_thumb = new ImageView(this);
            view.addView(img_thumb);
            tab.setCustomView(view);
            img_thumb.setImageResource(lisSticker.get(i).getThumbnail());
            RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(heightMain / 3, heightMain / 3);
            rLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            img_thumb.setLayoutParams(rLayoutParams);
            tabsStickers.addTab(tab);
        }
        GridView gridSticker = findViewById(R.id.gridSticker);
        int mNumColumns = 6;
        int padding = 7;
        int width = ConfigLibs.SCREENWIDTH;
        // Example: with a screen width of 1080 and dp(1) returning 3, each column is (1080 - 21) /
        // 6 = 176 after integer division.
        int widthBtn = (width - padding * dp(1)) / mNumColumns;
        gridSticker.setNumColumns(mNumColumns);
        gridSticker.setColumnWidth(widthBtn);
        final StickerGridAdapter mResourceAdapter = new StickerGridAdapter(this, lisSticker.get(0).getListimages(), widthBtn);
        gridSticker.setAdapter(mResourceAdapter);
        gridSticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The pack comes from the selected tab, and the grid position i becomes the
                // sticker's index in addStickerView.
                PatternModern patternModern = lisSticker.get(tabsStickers.getSelectedTabPosition());
                addStickerView(patternModern.name, i);
                hideSticker();
            }
        });

        tabsStickers.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mResourceAdapter.setObjects(lisSticker.get(tab.getPosition()).getListimages());
                mResourceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Loads the asset named namePack + (id + 1) from ecoticon/; for example pack "flower" at
     * position 0 reads "ecoticon/flower1". The bitmap is resampled against SCREENWIDTH, added to
     * rlMainSticker and made the current overlay.
     */
    public void addStickerView(String namePack, int id) {
        final StickerViewEdit stickerViewEdit = new StickerViewEdit(this);
        int min = ConfigLibs.SCREENWIDTH;
        Bitmap resample = BitmapUtil.resampleImage(getBitmapFromFileResource(copyFileFromAssets(namePack + (id + 1))), min);
        stickerViewEdit.setBitmap(resample);
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Each overlay fills rlMainSticker, and one added later is drawn above the earlier ones.
        rlMainSticker.addView(stickerViewEdit, lp);

        final ItemView detailsView1 = new ItemView(stickerViewEdit, resample);
        setCurrentEdit(stickerViewEdit);
        // onDeleteClick removes the ItemView's view. onEdit moves edit mode to the tapped overlay.
        // onTop removes the view and adds the sticker again last with the same lp, so it is drawn
        // above the other overlays.
        stickerViewEdit.setOperationListener(new StickerViewEdit.OperationListener() {
            @Override
            public void onDeleteClick() {
                rlMainSticker.removeView(detailsView1.view);
            }

            @Override
            public void onEdit(StickerViewEdit stickerViewEdit) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerViewEdit;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerViewEdit stickerViewEdit) {
                rlMainSticker.removeView(detailsView1.view);
                rlMainSticker.addView(stickerViewEdit, lp);
            }
        });

    }

    /**
     * Keeps a single overlay in edit mode by switching the previous one off before the new one is
     * turned on.
     */
    private void setCurrentEdit(StickerViewEdit stickerViewEdit) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerViewEdit;
        mCurrentView.setInEdit(true);
    }

    /**
     * The text panel combines preset strings, a font row, a colour picker and a size slider.
     * Finish renders edtMain into a bitmap and adds it as an overlay.
     */
    private void initTextView() {

        viewText = findViewById(R.id.viewText);
        // The panel is two thirds of the screen width tall.
        viewText.getLayoutParams().height = 2 * ConfigLibs.SCREENWIDTH / 3;

        final EditText edtMain = findViewById(R.id.edtMain);

        // Default face for the preset labels, loaded from font/UNI.TTF in assets.
        type = Typeface.createFromAsset(getAssets(), "font/UNI.TTF");

        LinearLayout llList = findViewById(R.id.llListText);
        // loadText is rebuilt on every call. Labels show the time when this list was built, while
        // a click copies the time of the click.
        for (int i = 0; i < loadText().length; i++) {

            final View vItem = View.inflate(this, R.layout.item_text, null);
            ImageView imgBg = vItem.findViewById(R.id.imgBg);
            imgBg.getLayoutParams().height = heightMain / 3;
            TextView mTextView = vItem.findViewById(R.id.txtNumber);
            mTextView.getLayoutParams().height = heightMain / 3;
            mTextView.setText(loadText()[i]);
            mTextView.setTypeface(type);

            final int finalI = i;
            vItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On the first tap the item is remembered, darkened and then given
                    // colorPrimary, so it ends highlighted. A second tap on the highlighted item
                    // returns early and leaves edtMain as it is. A tap on another item darkens the
                    // old one, highlights the new one and replaces the text.
                    if (mViewOLdText == null) {
                        mViewOLdText = vItem;
                    } else {
                        if (mViewOLdText == vItem) {
                            return;
                        }
                    }

                    mViewOLdText.findViewById(R.id.imgBg).setBackgroundColor(ContextCompat.getColor(EditPhotoActivity.this, R.color.colorPrimaryDark));
                    mViewOLdText = vItem;
                    mViewOLdText.findViewById(R.id.imgBg).setBackgroundColor(ContextCompat.getColor(EditPhotoActivity.this, R.color.colorPrimary));
                    edtMain.setText(loadText()[finalI]);
                }
            });
            llList.addView(vItem);
        }

        final LinearLayout llListFont = findViewById(R.id.llListFont);
        llListFont.getLayoutParams().height = heightMain / 3;
        // Each name in R.array.fonts_items is loaded from font/ in assets as a sample cell;
        // tapping a cell applies that face to edtMain and stores it in type.
        String[] listFont = getResources().getStringArray(R.array.fonts_items);
        for (int i = 0; i < listFont.length; i++) {
            View mView = View.inflate(this, R.layout.row_typeface, null);
            final Typeface mTypeface = Typeface.createFromAsset(getAssets(), "font/" + listFont[i]);
            TextView mTextView = mView.findViewById(R.id.txt_name);
            mTextView.setTypeface(mTypeface);
            mTextView.getLayoutParams().height = heightMain / 3;
            mTextView.getLayoutParams().width = heightMain / 3;
            mTextView.setText(getResources().getString(R.string.strFont));
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    edtMain.setTypeface(mTypeface);
                    type = mTypeface;
                }
            });
            llListFont.addView(mView);
        }

        final LineColorPicker lineColorPickText = findViewById(R.id.lineColorPickText);
        lineColorPickText.getLayoutParams().height = heightMain / 3;
        lineColorPickText.setColors(pallete);
        // The text picker starts on pallete[0]. Each colour change sets both the text and the hint
        // colour, so the hint shows the colour that will be rendered.
        lineColorPickText.setSelectedColor(pallete[0]);
        lineColorPickText.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                edtMain.setTextColor(c);
                edtMain.setHintTextColor(c);
            }
        });


        SeekBar sliderAlphaText = findViewById(R.id.sliderAlphaText);
        sliderAlphaText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The progress is used as the text size in pixels, so 48 gives 48 px.
                edtMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The slider starts at edtMain's current size in pixels. The listener is already attached,
        // so this call applies the same size again.
        sliderAlphaText.setProgress((int) edtMain.getTextSize());
        findViewById(R.id.imgSetCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideText();

            }
        });
        findViewById(R.id.imgSetFinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With empty text nothing is rendered and the panel stays open.
                if (edtMain.getText().toString().length() != 0) {
                    // The background, cursor, selection and error are cleared before drawing so
                    // only the text reaches the bitmap; the cursor is turned back on afterwards,
                    // but the background is not restored.
                    edtMain.setBackgroundColor(ContextCompat.getColor(EditPhotoActivity.this, R.color.colorTranparent));
                    edtMain.setCursorVisible(false);
                    edtMain.setSelectAllOnFocus(false);
                    edtMain.setError(null);
                    edtMain.setSelected(false);
                    edtMain.clearComposingText();
                    // The bitmap matches edtMain's current size, and the layout call places the
                    // view at 0,0 so draw fills that bitmap.
                    Bitmap bitmap = Bitmap.createBitmap(edtMain.getWidth(), edtMain.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    edtMain.layout(0, 0, edtMain.getWidth(), edtMain.getHeight());
                    edtMain.draw(canvas);
                    addSaveText(bitmap);
                    edtMain.setCursorVisible(true);

                    hideText();
                }
            }
        });
        findViewById(R.id.imgSetFont).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Reveals the font row and raises its hzFont container above the other controls.
                llListFont.setVisibility(View.VISIBLE);
                findViewById(R.id.hzFont).bringToFront();
            }
        });
        findViewById(R.id.imgSetColor).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Reveals the text colour picker and raises it above the other controls.
                lineColorPickText.setVisibility(View.VISIBLE);
                lineColorPickText.bringToFront();
            }
        });


    }

    /**
     * Builds an overlay the same way addStickerView does, but from the rendered text bitmap, with
     * StickerViewEdit created using false.
     */
    private void addSaveText(final Bitmap bmTextView) {
        final StickerViewEdit stickerViewEdit = new StickerViewEdit(this, false);
        stickerViewEdit.setBitmap(bmTextView);
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlMainSticker.addView(stickerViewEdit, lp);

        final ItemView detailsView1 = new ItemView(stickerViewEdit, bmTextView);
        setCurrentEdit(stickerViewEdit);
        stickerViewEdit.setOperationListener(new StickerViewEdit.OperationListener() {
            @Override
            public void onDeleteClick() {
                rlMainSticker.removeView(detailsView1.view);
            }

            @Override
            public void onEdit(StickerViewEdit stickerViewEdit) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerViewEdit;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerViewEdit stickerViewEdit) {
                rlMainSticker.removeView(detailsView1.view);
                rlMainSticker.addView(stickerViewEdit, lp);
            }
        });
    }

    /**
     * All formats share one timestamp, so the entries agree with each other: at 14:05 they give
     * "14:05" and "02:05 PM" among others. EEE and EEEE produce short and full day names in the
     * device locale.
     */
    private String[] loadText() {
        long date = System.currentTimeMillis();
        return new String[]{
                "#CamEditorStudio",
                "#Quickeditor",
                "Merry Christmas",
                "Happy New Year",
                DateFormat.format("HH:mm", new Date(date)).toString(),
                DateFormat.format("hh:mm a", new Date(date)).toString(),
                DateFormat.format("HH:mm:ss", new Date(date)).toString(),
                DateFormat.format("dd/MM/yyyy", new Date(date)).toString(),
                DateFormat.format("MM/dd/yyyy", new Date(date)).toString(),
                DateFormat.format("MMM dd, yyyy", new Date(date)).toString(),
                DateFormat.format("MMMM dd, yyyy", new Date(date)).toString(),
                DateFormat.format("dd MMMM yyyy", new Date(date)).toString(),
                DateFormat.format("EEE", new Date(date)).toString(),
                DateFormat.format("EEEE", new Date(date)).toString()
        };
    }

    /**
     * Holds a tab's label and icon id; the no-argument constructor is used only to call the two
     * list builders.
     */
    private class ToolsItem {
        String name = "";
        int icon = -1;

        ToolsItem() {
        }

        ToolsItem(String nameItem, int iconItem) {
            name = nameItem;
            icon = iconItem;
        }

        /**
         * The order here must match StateMenu, because tab positions are cast to it by index.
         */
        ArrayList<ToolsItem> initToolMenu() {
            ArrayList<ToolsItem> listItem = new ArrayList<>();
            listItem.add(new ToolsItem("BLUR", R.mipmap.ic_invert_colors_white));
            listItem.add(new ToolsItem("FILTER", R.mipmap.ic_filter_white));
            listItem.add(new ToolsItem("PATTERN", R.mipmap.ic_pattern_while));
            listItem.add(new ToolsItem("COLOR", R.mipmap.ic_palette_white));
            listItem.add(new ToolsItem("STICKER", R.mipmap.ic_emoticon_white));
            listItem.add(new ToolsItem("TEXT", R.mipmap.ic_text_white));
            listItem.add(new ToolsItem("TOOLS", R.mipmap.ic_tune_white));


            return listItem;
        }


        /**
         * The order here must match StateTools.
         */
        ArrayList<ToolsItem> initTools() {
            ArrayList<ToolsItem> listItem = new ArrayList<>();
            listItem.add(new ToolsItem("Fill", R.mipmap.ic_fullscreen_white));
            listItem.add(new ToolsItem("Inside", R.mipmap.ic_fullscreen_exit_white));
            listItem.add(new ToolsItem("Left", R.mipmap.ic_rotate_left_white));
            listItem.add(new ToolsItem("Right", R.mipmap.ic_rotate_right_white));
            listItem.add(new ToolsItem("Horizontal", R.mipmap.ic_flip_h_white));
            listItem.add(new ToolsItem("Vertical", R.mipmap.ic_flip_v_white));


            return listItem;
        }

        public String getName() {
            return name;
        }

        public int getIcon() {
            return icon;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it shows the confirm dialog as
        // well.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSave) {
            saveContent();
        }
    }

    private void saveContent() {
        // The file name ends in the current milliseconds, so each save gets its own path under
        // PATH_FOLDER.
        outPath = Environment.getExternalStorageDirectory()
                + Config.PATH_FOLDER + "/" + Config.FOLDER_NAME + System.currentTimeMillis() + ".png";
        showLoading();
        // Edit handles are switched off before drawing so they do not appear in the saved image.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        // The output is the editor area as drawn, including backdrop, photo and stickers. It is
        // drawn here on the UI thread; only the file is written in the background.
        final Bitmap bitmapResult = Bitmap.createBitmap(rlMainEditor.getWidth(), rlMainEditor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapResult);
        rlMainEditor.draw(canvas);
        doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean bResult) {
                // The file at the timestamped path is removed before writing.
                FileUtil.deleteFile(outPath);
                BitmapUtil.saveBitmapToLocal(outPath, bitmapResult);
            }

            @Override
            public void onCompleted() {
                // After the write, isSave is set, updateMedia is called with the path, and the
                // preview opens only after the interstitial closes or fails.
                dismissLoading();
                isSave = true;
                updateMedia(outPath);
                showAdmobFullWithListener(new AdLoadListener() {
                    @Override
                    public void onAdFailOrClose() {
                        Intent intent = new Intent(EditPhotoActivity.this, PreviewActivity.class);
                        intent.putExtra(Config.SENT_PATH, outPath);
                        startActivity(intent);
                    }
                });

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful filter result is used. The bitmap from MyApplication becomes
        // bitmapMain, and the square backdrop is rebuilt and blurred at the current blurPercent,
        // which replaces any pattern that was showing.
        if (resultCode == RESULT_OK && requestCode == FILTER_RESULT) {
            bitmapMain = myApplication.getBitmapNew();
            mImageViewCropper.setImageBitmap(bitmapMain);
            bitmapBackground = BitmapUtil.getSquareBitmap(bitmapMain);
            mImageBlur.setImageBitmap(StackBlur.blurNatively(BitmapUtil.getScaleBitmap(getNewBitmapBackground(), 2), blurPercent, true));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back always shows the dialog. onDone closes the screen if a save has happened, otherwise
        // it saves, and the preview follows that save; onFinish closes without saving.
        IConfirm mIConfirm = new IConfirm() {
            @Override
            public void onDone() {
                if (isSave) {
                    finish();
                } else {
                    saveContent();
                }
            }

            @Override
            public void onFinish() {
                finish();
            }
        };
        // Exit mode is set only after a successful save.
        if (isSave) {
            mConfirmDialogAds.setExit(true);
        } else {
            mConfirmDialogAds.setExit(false);
        }
        mConfirmDialogAds.setmIConfirm(mIConfirm);
        mConfirmDialogAds.show();

    }
}
