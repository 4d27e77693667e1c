/*
 * Robolectric tests for the preview screen opened on a saved album picture. Setup installs only
 * the FACE package, writes saved.png into the album folder, and starts PreviewActivity with its
 * path under SENT_PATH. The share tests check the outgoing intents: the target package, the store
 * link text, and a stream Uri that the content resolver can open.
 */
package com.pelbevex.camera1080.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.pelbevex.camera1080.editor.ultil.Config;
import com.pelbevex.camera1080.editor.ultil.FileUtil;
import com.pelbevex.mylibs.ConfigLibs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    private PreviewActivity preview;
    private ShadowActivity shadow;

    @Before
    public void openSavedPicture() throws Exception {
        // FileProvider caches its roots for the process; each Robolectric test has its own storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a static map, so get(null) reaches it; clearing it makes FileProvider rebuild
        // its roots against this test's storage.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = Config.FACE;
        // Only FACE is installed, so the INSTA button takes the not-installed path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        File picture = TestSupport.writePhoto(new File(FileUtil.getMyAlbum(), "saved.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra(Config.SENT_PATH, picture.getPath());
        preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        shadow = shadowOf(preview);
    }

    @Test
    public void labelShowsTheFolderAndFileName() {
        // The label is the saved-in text followed by PATH_FOLDER and the file name, not the full
        // storage path.
        assertEquals(preview.getString(R.string.video_save_des) + "/Camera1080Editor/saved.png",
                ((TextView) preview.findViewById(R.id.tvPath)).getText().toString());
    }

    @Test
    public void facebookGetsThePictureAndTheStoreLink() throws Exception {
        preview.findViewById(R.id.btnShareFace).performClick();
        Intent send = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Config.FACE, send.getPackage());
        // The text is ConfigLibs.linkPlay followed by the app's own package name.
        assertEquals(ConfigLibs.linkPlay + preview.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertSendsThePicture(send);
    }

    @Test
    public void appThatIsNotInstalledGetsNoIntent() {
        preview.findViewById(R.id.btnShareInsta).performClick();
        // Nothing is started when the package is missing; a toast is shown instead.
        assertNull(shadow.getNextStartedActivity());
        assertEquals(preview.getString(R.string.strNotInstalled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreSharesThePictureThroughTheChooser() throws Exception {
        preview.findViewById(R.id.btnShareMore).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent under EXTRA_INTENT, and that intent must carry the
        // same picture.
        assertSendsThePicture(chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }

    private void assertSendsThePicture(Intent send) throws Exception {
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading one byte through the content resolver shows that the Uri resolves to a readable
        // file.
        assertTrue(preview.getContentResolver().openInputStream(stream).read() >= 0);
        // The Uri path mirrors the file's folder and name.
        assertTrue(stream.getPath().endsWith("/Camera1080Editor/saved.png"));
    }
}
