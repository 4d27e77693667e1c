/*
 * Lists the images in the album folder as a two-column grid and opens a preview of the tapped
 * image. onCreate sets up a fullscreen window and toolbar, then getMyImages scans the folder on a
 * background thread. It fills and sorts listMyImages and posts a success or failure message to the
 * handler. The handler runs on the main thread, so initView attaches the adapter only once the
 * list is complete, and failure hides the grid. A tap goes through showAdmobFullWithListener and
 * opens PreviewActivity with the tapped file's path only from that callback.
 */
package com.pelbevex.camera1080.editor;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelbevex.camera1080.editor.adapter.MyAlbumAdapter;
import com.pelbevex.camera1080.editor.modern.ImageModern;
import com.pelbevex.camera1080.editor.ultil.Config;
import com.pelbevex.camera1080.editor.ultil.FileUtil;
import com.pelbevex.camera1080.editor.ultil.ImageUtil;
import com.pelbevex.camera1080.editor.ultil.ItemClickSupport;
import com.pelbevex.mylibs.ConfigLibs;
import com.pelbevex.mylibs.util.Logger;
import com.google.android.gms.ads.AdSize;

import java.io.File;
import java.util.ArrayList;

public class MyAlbumActivity extends BaseAppCompat {
    private static final String TAG = MyAlbumActivity.class.getSimpleName();
    private RecyclerView recyclerViewImage;
    /**
     * Message codes sent from the scanning thread to the handler; they only need to differ from
     * each other.
     */
    private static final int WHAT_GET_ALL_MY_IMAGE_SUCCESS = 100;
    private static final int WHAT_GET_ALL_MY_IMAGE_FAILURE = 101;
    /**
     * Written only by the scanning thread and read on the main thread after the success message
     * arrives, so the adapter never sees a half-filled list.
     */
    private ArrayList<ImageModern> listMyImages;
    /**
     * A Handler built without a Looper binds to the thread that constructs it. This field is
     * initialised while the activity is created on the main thread, so handleMessage may touch
     * views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_ALL_MY_IMAGE_SUCCESS:
                    initView();
                    break;
                /*
                Nếu ko có thì ẩn đi - đừng để view trống :d
                 */
                case WHAT_GET_ALL_MY_IMAGE_FAILURE:
                    recyclerViewImage.setVisibility(View.GONE);
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ConfigLibs.init(this);
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // fullscreen
        setContentView(R.layout.activity_album);
        sentEventAnalytics(TAG);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {


            // setDisplayOptions replaces every display flag with this one, and the next call adds
            // the up arrow back.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_50dp);
        }
        toolbar.setTitle(getResources().getString(R.string.strAlbum));

        recyclerViewImage = findViewById(R.id.recycler_view);
        // add banner
        addAdmobBaner(R.id.admobBanner, Config.ADMOB_BANNER, AdSize.SMART_BANNER);
        loadAndAdmobFull(Config.ADMOB_FULL);
        // Started last so recyclerViewImage is already assigned when the handler may use it.
        getMyImages();
    }

    private void getMyImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    File folderImage = new File(FileUtil.getMyAlbum());
                    // A missing path or a plain file fails isDirectory and goes to the failure
                    // message.
                    if (folderImage.isDirectory()) {
                        listMyImages = new ArrayList<>();
                        // If list returns null, reading its length throws and the outer catch
                        // reports failure.
                        String[] children = folderImage.list();
                        for (int i = 0; i < children.length; i++) {
                            try {
                                File myFile = new File(folderImage, children[i]);

                                // tạo đối tượng chứa thông tin

                                ImageModern imageModern = new ImageModern();
                                // The id is the index in the unsorted directory listing, not the
                                // item's final position after sorting.
                                imageModern.setId(i);
                                imageModern.setCreateTime(myFile.lastModified());
                                imageModern.setFilePath(myFile.getAbsolutePath());
                                imageModern.setFileName(myFile.getName());
                                listMyImages.add(imageModern);

                            } catch (Exception e) {
                                // A single unreadable entry is logged and skipped, and the
                                // remaining files are still added.
                                Logger.e(TAG, e.getMessage());
                            }

                        }
                        // Sorting happens before the message is sent, so the adapter and
                        // openPreviewActivity index the same order.
                        ImageUtil.sort(listMyImages);
                        // An empty folder is treated like a failure, and the grid is hidden
                        // instead of shown empty.
                        if (listMyImages.size() > 0) {
                            handler.sendEmptyMessage(WHAT_GET_ALL_MY_IMAGE_SUCCESS);

                        } else {
                            // thư mục rỗng
                            handler.sendEmptyMessage(WHAT_GET_ALL_MY_IMAGE_FAILURE);
                        }


                    } else {
                        // khong duoc tao thu muc trong sd
                        handler.sendEmptyMessage(WHAT_GET_ALL_MY_IMAGE_FAILURE);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage());
                    handler.sendEmptyMessage(WHAT_GET_ALL_MY_IMAGE_FAILURE);
                }
            }
        }).start();
    }

    private void initView() {
        MyAlbumAdapter albumAdapter = new MyAlbumAdapter(this, listMyImages);

        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerViewImage.setLayoutManager(layoutManager);
        // Spacing of 5dp becomes 10px at density 2.0 and 15px at density 3.0, with full spacing on
        // the outer edges.
        recyclerViewImage.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(5), true));
        recyclerViewImage.setItemAnimator(new DefaultItemAnimator());
        recyclerViewImage.setAdapter(albumAdapter);
        ItemClickSupport.addTo(recyclerViewImage).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, final int position, View v) {
                // position is final so the ad callback can use it after the click returns; the
                // preview opens only from that callback.
                showAdmobFullWithListener(new AdLoadListener() {
                    @Override
                    public void onAdFailOrClose() {
                        openPreviewActivity(position);
                    }
                });

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    private void openPreviewActivity(int position) {
        // The position indexes the sorted listMyImages, the same list the adapter was given.
        Logger.e(TAG, "path = " + listMyImages.get(position));
        Intent itent = new Intent(MyAlbumActivity.this, PreviewActivity.class);
        itent.putExtra(Config.SENT_PATH, listMyImages.get(position).getFilePath());
        startActivity(itent);
    }

    /**
     * Rounds the pixel value, so 5dp at density 1.5 gives 7.5 and becomes 8.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The toolbar's up arrow acts like the back button, and super still handles the item
            // afterwards.
            case android.R.id.home:
                // provide compatibility to all the versions
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Splits a fixed gap across the columns so that every column keeps the same content width.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // For a span count of 2, even positions fall in column 0 and odd positions in column
            // 1.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spanCount 2 and spacing 15, column 0 gets left 15 and right 7, and column 1
                // gets left 8 and right 15. The middle gap is 7 + 8 = 15 despite integer division.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top margin; the bottom margins of each row supply the
                // gaps between rows.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, with spanCount 2 and spacing 10, column 0 gets left 0 and right
                // 5, and column 1 gets left 5 and right 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Every row except the first gets spacing above it, so there is no gap at the top
                // or bottom edge.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
