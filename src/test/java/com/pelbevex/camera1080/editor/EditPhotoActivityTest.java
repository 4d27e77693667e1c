/*
 * Robolectric tests that drive the photo editor through its tabs, slider and touches, then check
 * the results by reading pixels from the bitmaps and views that TestSupport returns. Each test
 * opens a fresh editor in openPhoto, on a photo whose checked corners are red, green and blue.
 * Panel and tool tabs are chosen through selectMenu and selectTool, which call settle afterwards
 * so that work triggered by the selection has run before anything is read.
 */
package com.pelbevex.camera1080.editor;

import static com.pelbevex.camera1080.editor.TestSupport.backdrop;
import static com.pelbevex.camera1080.editor.TestSupport.draw;
import static com.pelbevex.camera1080.editor.TestSupport.settle;
import static com.pelbevex.camera1080.editor.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelbevex.camera1080.editor.cropper.CropperView;
import com.pelbevex.mylibs.ConfigLibs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The editor's panels, read through the pixels it shows. */
@RunWith(RobolectricTestRunner.class)
public class EditPhotoActivityTest {
    private EditPhotoActivity editor;

    @Before
    public void openPhoto() throws Exception {
        editor = TestSupport.startEditor();
    }

    @Test
    public void openShowsTheResizedPhotoOverItsBlurredCentre() {
        Bitmap photo = shown(editor);
        // The photo arrives at 1028x514, and its corners fix its orientation for the later rotate
        // and flip checks.
        assertEquals(1028, photo.getWidth());
        assertEquals(514, photo.getHeight());
        assertEquals(Color.RED, photo.getPixel(0, 0));
        assertEquals(Color.GREEN, photo.getPixel(1027, 0));
        assertEquals(Color.BLUE, photo.getPixel(0, 513));
        // The centre square, halved: red on the left, green on the right, mixed near the middle.
        Bitmap backdrop = backdrop(editor);
        // 257 is half of 514, the side of the centre square of a 1028x514 photo.
        assertEquals(257, backdrop.getWidth());
        // x 100 of 257 lies left of the middle, in the red half, so green there shows the blur
        // spreading across the colour boundary.
        assertTrue(Color.green(backdrop.getPixel(100, 64)) > 0);
    }

    @Test
    public void blurSliderReblursOnReleaseAndZeroShowsItSharp() {
        SeekBar seek = editor.findViewById(R.id.seekbarBlur);
        // setProgress only fires onProgressChanged. The reblur happens on release, so the test
        // calls the activity's onStopTrackingTouch itself.
        seek.setProgress(0);
        editor.onStopTrackingTouch(seek);
        assertEquals("Blur: 0%", ((TextView) editor.findViewById(R.id.tvBlur)).getText().toString());
        // With no blur, x 120 keeps its pure red.
        assertEquals(Color.RED, backdrop(editor).getPixel(120, 64));
        seek.setProgress(10);
        editor.onStopTrackingTouch(seek);
        // At progress 10, green reaches x 120 but not x 100, while the opening backdrop already
        // had green at x 100, so the opening blur reaches further than progress 10.
        assertTrue(Color.green(backdrop(editor).getPixel(120, 64)) > 0);
        assertEquals(Color.RED, backdrop(editor).getPixel(100, 64));
    }

    @Test
    public void swatchTintsTheBackdrop() {
        selectMenu(3);
        View picker = editor.findViewById(R.id.lineColorPick);
        // A down event at (1,1) lands on the first swatch, which the assertion shows to be
        // pick_red.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        View blur = editor.findViewById(R.id.image_blur);
        assertEquals(editor.getResources().getColor(R.color.pick_red), draw(blur).getPixel(blur.getWidth() / 2, 5));
    }

    @Test
    public void tappedPatternOfTheSelectedGroupIsTiledOverTheBackdrop() {
        selectMenu(2);
        RecyclerView patterns = editor.findViewById(R.id.recycler_pattern);
        // Child 1 is the second pattern of the first group.
        patterns.getChildAt(1).performClick();
        // A width of SCREENWIDTH matches the square that repeatBitmap tiles and replaces the
        // 257-wide blurred backdrop.
        assertEquals(ConfigLibs.SCREENWIDTH, backdrop(editor).getWidth());
        assertEquals(0xFF009688, backdrop(editor).getPixel(5, 5));
        ((TabLayout) editor.findViewById(R.id.tabsPattern)).getTabAt(1).select();
        // settle lets the recycler rebind to the second group before its first child is tapped.
        settle();
        patterns.getChildAt(0).performClick();
        // Sampling the last column checks that the tiles cover the full width.
        assertEquals(0xFF3F51B5, backdrop(editor).getPixel(ConfigLibs.SCREENWIDTH - 1, 5));
    }

    @Test
    public void toolsFillFitRotateAndFlipThePhoto() {
        CropperView cropper = editor.findViewById(R.id.image_crop);
        int x = cropper.getWidth() / 2;
        // When fitted, the wide photo leaves a transparent band across the top middle of the
        // cropper.
        assertEquals(0, Color.alpha(draw(cropper).getPixel(x, 5)));
        selectTool(0);
        // After fill, the point at x/2 near the top is covered by the photo's red corner.
        assertEquals(Color.RED, draw(cropper).getPixel(x / 2, 5));
        selectTool(1);
        assertEquals(0, Color.alpha(draw(cropper).getPixel(x, 5)));

        selectTool(2);
        // Each tool acts on the previous result. A width of 514 means a quarter turn swapped the
        // sides, and green at the origin means the former top-right corner moved there.
        assertEquals(514, shown(editor).getWidth());
        assertEquals(Color.GREEN, shown(editor).getPixel(0, 0));
        selectTool(3);
        assertEquals(Color.RED, shown(editor).getPixel(0, 0));
        selectTool(4);
        assertEquals(Color.GREEN, shown(editor).getPixel(0, 0));
        selectTool(5);
        // White is none of the three known corner colours, so after tool 5 the fourth corner sits
        // at the origin.
        assertEquals(Color.WHITE, shown(editor).getPixel(0, 0));
    }

    @Test
    public void panShowsTheGridWhileItLasts() {
        CropperView cropper = editor.findViewById(R.id.image_crop);
        View grid = cropper.getmGridView();
        // One third of the grid width is where the test expects a grid line to be drawn.
        int x = grid.getWidth() / 3;
        cropper.getmImageView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The grid shows only while the touch is down; the up event below hides it again.
        assertNotEquals(0, Color.alpha(draw(grid).getPixel(x, 5)));
        cropper.getmImageView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(0, Color.alpha(draw(grid).getPixel(x, 5)));
    }

    @Test
    public void tappedStickerOfTheSelectedPackIsAddedAndItsHandleDeletesIt() {
        selectMenu(4);
        ((TabLayout) editor.findViewById(R.id.tabsSticker)).getTabAt(1).select();
        // The tab chosen above selects the second sticker pack, and position 1 of its grid is then
        // tapped.
        GridView grid = editor.findViewById(R.id.gridSticker);
        grid.performItemClick(null, 1, 1);
        // The panel closes at once, while the sticker itself appears only after settle.
        assertEquals(View.GONE, editor.findViewById(R.id.viewSticker).getVisibility());
        settle();
        android.view.ViewGroup stickers = editor.findViewById(R.id.rlMainSticker);
        View sticker = stickers.getChildAt(0);
        // Asset ecoticon/star2, half the editor wide, centred.
        assertEquals(0xFFE91E63, draw(sticker).getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2));
        // The same value serves for x and y: a quarter of the sticker's width in from its
        // top-left, where the delete handle is expected.
        float corner = sticker.getWidth() / 4f;
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, corner, corner, 0));
        // The sticker is removed as soon as the handle gets its down event.
        assertEquals(0, stickers.getChildCount());
    }

    @Test
    public void finishedTextIsAddedAsAStickerAndEmptyTextIsNot() {
        selectMenu(5);
        View panel = editor.findViewById(R.id.viewText);
        android.view.ViewGroup stickers = editor.findViewById(R.id.rlMainSticker);
        // Finishing with no text adds nothing and leaves the panel open.
        editor.findViewById(R.id.imgSetFinish).performClick();
        assertEquals(0, stickers.getChildCount());
        assertEquals(View.VISIBLE, panel.getVisibility());

        ((LinearLayout) editor.findViewById(R.id.llListText)).getChildAt(2).performClick();
        // Tapping child 2 of the preset list just above fills the field with this text.
        assertEquals("Merry Christmas", ((EditText) editor.findViewById(R.id.edtMain)).getText().toString());
        editor.findViewById(R.id.imgSetFinish).performClick();
        assertEquals(1, stickers.getChildCount());
        assertEquals(View.GONE, panel.getVisibility());
    }

    private void selectMenu(int position) {
        ((TabLayout) editor.findViewById(R.id.tabsToolsMenu)).getTabAt(position).select();
        settle();
    }

    private void selectTool(int position) {
        ((TabLayout) editor.findViewById(R.id.tabsTools)).getTabAt(position).select();
        settle();
    }
}
