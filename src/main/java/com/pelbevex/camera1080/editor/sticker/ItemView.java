/*
 * Pairs a placed sticker view with the bitmap it was given, as public fields with no logic.
 */
package com.pelbevex.camera1080.editor.sticker;

import android.graphics.Bitmap;

/** A sticker view together with the bitmap it shows. */
public class ItemView {

    public StickerViewEdit view;
    public Bitmap bitmap;

    public ItemView(StickerViewEdit view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }
}
