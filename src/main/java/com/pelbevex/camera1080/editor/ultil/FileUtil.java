/*
 * Builds the album folder path and deletes files by path.
 */
package com.pelbevex.camera1080.editor.ultil;

import android.os.Environment;

import java.io.File;

public class FileUtil {
    /** The folder EditPhotoActivity saves pictures into. */
    public static String getMyAlbum() {
        // PATH_FOLDER starts with a slash, so plain concatenation gives a child of external
        // storage; this method does not create the folder.
        return Environment.getExternalStorageDirectory() + Config.PATH_FOLDER;
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
