/*
 * Robolectric tests for saving the editor's picture and for the dialogs the back key shows. Saving
 * finishes later, so awaitPreview idles until the preview activity starts, checks that it is
 * PreviewActivity, and returns the path passed under SENT_PATH. pressBack calls onBackPressed,
 * settles, and returns the newest dialog, in which withText then finds a row by its text. Each
 * test starts its own editor, and the last test relies on the album folder being absent at the
 * start.
 */
package com.pelbevex.camera1080.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbevex.camera1080.editor.ultil.Config;
import com.pelbevex.camera1080.editor.ultil.FileUtil;
import com.pelbevex.mylibs.json.AdsObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

/** Saving the editor's picture, and the question the back key asks first. */
@RunWith(RobolectricTestRunner.class)
public class EditorSaveTest {
    private EditPhotoActivity editor;
    private ShadowActivity shadow;

    @Before
    public void openPhoto() throws Exception {
        editor = TestSupport.startEditor();
        shadow = shadowOf(editor);
    }

    @Test
    public void saveWritesTheEditorAreaIntoTheAlbumAndOpensItsPreview() throws Exception {
        editor.findViewById(R.id.btnSave).performClick();
        String path = awaitPreview();
        File saved = new File(path);
        // The file lands directly in the folder that getMyAlbum returns, and its name starts with
        // the Config.FOLDER_NAME prefix.
        assertEquals(FileUtil.getMyAlbum(), saved.getParent());
        assertTrue(saved.getName().startsWith(Config.FOLDER_NAME));
        View area = editor.findViewById(R.id.rlPlayerVideo);
        // The area is drawn again after the save, so both images come from the same state.
        Bitmap expected = TestSupport.draw(area);
        Bitmap png = BitmapFactory.decodeFile(path);
        assertEquals(area.getWidth(), png.getWidth());
        // Samples along the diagonal at 10, 60, 110 and so on. Exact equality needs a lossless
        // format, such as the PNG that BitmapUtil.saveBitmapToLocal writes.
        for (int xy = 10; xy < area.getWidth(); xy += 50) {
            assertEquals(expected.getPixel(xy, xy), png.getPixel(xy, xy));
        }
    }

    @Test
    public void backBeforeSavingAsksToSaveAndYesSavesThenBackAsksToLeave() throws Exception {
        ((MyApplication) editor.getApplication()).setAdsList(null);
        // The ads list was set to null just above, so the save question must still appear and work
        // with no listed apps.
        AlertDialog ask = pressBack();
        assertEquals(editor.getString(R.string.strAskSave), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Yes saves and then opens the preview, just as the save button does.
        assertTrue(new File(awaitPreview()).exists());

        ((MyApplication) editor.getApplication()).setAdsList(Collections.singletonList(new AdsObject("Listed app", "icon", "https://example.com/app")));
        // With one listed app, the leave dialog shows it as a tappable row.
        AlertDialog leave = pressBack();
        assertEquals(editor.getString(R.string.strAskExit), ((TextView) leave.findViewById(android.R.id.message)).getText().toString());
        withText(leave.getWindow().getDecorView(), "Listed app").performClick();
        // Tapping the row starts an activity with the app's link as its data, and the editor stays
        // open.
        assertEquals("https://example.com/app", shadow.getNextStartedActivity().getDataString());
        assertFalse(editor.isFinishing());
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        // Positive on the leave dialog finishes the editor once the queue settles.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backBeforeSavingAndNoLeavesWithoutSaving() {
        pressBack().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.settle();
        assertTrue(editor.isFinishing());
        // No means nothing was written: the album folder was never even created.
        assertFalse(new File(FileUtil.getMyAlbum()).exists());
    }

    private AlertDialog pressBack() {
        editor.onBackPressed();
        TestSupport.settle();
        // The cast assumes the editor uses the support AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for the save to finish and returns the path that the preview was opened with. */
    private String awaitPreview() throws InterruptedException {
        TestSupport.idleUntil(() -> shadow.peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so a later call, such as the one after the
        // ad tap, sees the next activity started.
        Intent preview = shadow.getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        return preview.getStringExtra(Config.SENT_PATH);
    }

    private static View withText(View view, String text) {
        // Searches depth-first in pre-order and returns the first TextView whose text matches, or
        // null if none does.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
