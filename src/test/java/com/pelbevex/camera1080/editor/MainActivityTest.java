/*
 * Robolectric tests for the home screen's two buttons: picking a photo from the gallery and
 * opening the album. The test plays the picker round trip by hand. It catches the
 * ACTION_GET_CONTENT intent, registers a readable stream for a content Uri, and returns that Uri
 * as the result.
 */
package com.pelbevex.camera1080.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.pelbevex.camera1080.editor.ultil.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit creates a new instance for each test, so these initialisers give every test a fresh
     * activity.
     */
    private final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ShadowActivity shadow = shadowOf(home);

    @Before
    public void skipThePermissionRequest() {
        // Clears the intents started during setup, so each test's first getNextStartedActivity
        // returns its own intent.
        shadow.clearNextStartedActivities();
    }

    @Test
    public void pickedGalleryPhotoOpensTheEditorOnIt() throws Exception {
        home.findViewById(R.id.btnPickPhoto).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File photo = TestSupport.writePhoto(new File(home.getFilesDir(), "gallery.png"));
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Only the registered stream backs this Uri; there is no media store entry behind it.
        shadowOf(home.getContentResolver()).registerInputStream(uri, new FileInputStream(photo));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        Intent edit = shadow.getNextStartedActivity();
        assertEquals(EditPhotoActivity.class.getName(), edit.getComponent().getClassName());
        // decodeFile needs a file path, so the editor is handed a file written from the picked
        // stream rather than the Uri. Red at the origin and white at (39,19) show that its pixels
        // match the written photo.
        Bitmap opened = BitmapFactory.decodeFile(edit.getStringExtra(Config.SENT_PATH));
        assertEquals(Color.RED, opened.getPixel(0, 0));
        assertEquals(Color.WHITE, opened.getPixel(39, 19));
    }

    @Test
    public void cancelledPickOpensNothing() {
        home.findViewById(R.id.btnPickPhoto).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // null means no editor was opened.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void albumButtonOpensTheAlbum() {
        home.findViewById(R.id.btnMyAlbum).performClick();
        assertEquals(MyAlbumActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
