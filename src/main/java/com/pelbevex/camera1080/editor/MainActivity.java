/*
 * Starts the editing flow. A picked image is first copied to one fixed file in the app's cache,
 * and the editor is then started with that file's path, so it always works on a local file. The
 * album button simply opens the album screen.
 */
package com.pelbevex.camera1080.editor;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pelbevex.camera1080.editor.ultil.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Home screen: pick a photo to edit, or open the album. */
public class MainActivity extends BaseAppCompat implements View.OnClickListener {
    /**
     * The request code that onActivityResult checks for.
     */
    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        findViewById(R.id.btnPickPhoto).setOnClickListener(this);
        findViewById(R.id.btnMyAlbum).setOnClickListener(this);
        // The editor saves into external storage.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnPickPhoto) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
        } else if (v.getId() == R.id.btnMyAlbum) {
            startActivity(new Intent(this, MyAlbumActivity.class));
        }
    }

    /** Copies the picked photo into the cache folder and opens the editor on that copy. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a different request or a result with no uri ends here, and the editor
        // is not opened.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The file name is always the same, so each pick overwrites the previous copy.
        File file = new File(getCacheDir(), "picked");
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            // try-with-resources closes the input stream even when the copy fails.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // If reading or writing fails, the app stays on this screen and shows no message.
            return;
        }
        // The editor receives the absolute path of the cached copy under the Config.SENT_PATH key.
        startActivity(new Intent(this, EditPhotoActivity.class).putExtra(Config.SENT_PATH, file.getAbsolutePath()));
    }
}
