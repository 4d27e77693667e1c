/*
 * Constants shared across screens: intent keys, the album folder and picture-name prefix, package
 * names used for sharing, and ad unit ids.
 */
package com.pelbevex.camera1080.editor.ultil;

/** App-wide constants. */
public class Config {
    public static final int styleLoadingSplash = 0;
    /** Intent extra key holding an image file path. */
    public static final String SENT_PATH = "SENT_PATH";
    /** Album folder under external storage. */
    public static final String PATH_FOLDER = "/Camera1080Editor";
    /** File-name prefix of a saved picture. */
    public static final String FOLDER_NAME = "Camera1080_";
    /**
     * These are the package names the preview's share buttons target; a button whose package is
     * not installed shows a message instead.
     */
    public static final String FACE = "com.facebook.katana";
    public static final String INSTA = "com.instagram.android";
    /** Google's public test ad unit ids. */
    public static final String ADMOB_BANNER = "ca-app-pub-3940256099942544/6300978111";
    public static final String ADMOB_FULL = "ca-app-pub-3940256099942544/1033173712";
}
