/*
 * Robolectric tests for the album screen, which loads the album folder's pictures in the
 * background and lists them newest first; idleUntil waits for that load to finish.
 */
package com.pelbevex.camera1080.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelbevex.camera1080.editor.ultil.Config;
import com.pelbevex.camera1080.editor.ultil.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyAlbumActivityTest {

    @Test
    public void picturesAreListedNewestFirstAndATapOpensThatOne() throws Exception {
        // Modification times are in milliseconds. Newest first gives p1, p2, p0, so child 1 is p2.
        long[] times = {1_000_000L, 3_000_000L, 2_000_000L};
        for (int i = 0; i < times.length; i++) {
            TestSupport.writePhoto(new File(FileUtil.getMyAlbum(), "p" + i + ".png")).setLastModified(times[i]);
        }
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        RecyclerView grid = album.findViewById(R.id.recycler_view);
        // The items appear only once the background load has finished.
        TestSupport.idleUntil(() -> grid.getChildCount() == 3);

        grid.getChildAt(1).performClick();
        Intent preview = shadowOf(album).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(new File(FileUtil.getMyAlbum(), "p2.png").getPath(), preview.getStringExtra(Config.SENT_PATH));
    }

    @Test
    public void emptyAlbumHidesTheGrid() throws Exception {
        // The folder exists but is empty, and that must hide the grid.
        new File(FileUtil.getMyAlbum()).mkdirs();
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        TestSupport.idleUntil(() -> album.findViewById(R.id.recycler_view).getVisibility() == View.GONE);
    }
}
