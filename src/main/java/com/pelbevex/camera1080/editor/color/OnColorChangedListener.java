/*
 * The callback type that LineColorPicker calls with the newly selected colour.
 */
package com.pelbevex.camera1080.editor.color;

/** Called when the user picks another colour in a {@link LineColorPicker}. */
public interface OnColorChangedListener {
    void onColorChanged(int c);
}
