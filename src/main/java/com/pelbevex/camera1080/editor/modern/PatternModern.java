/*
 * Holds a name, a thumbnail resource id and the resource ids of the group's images. All are set in
 * the constructor, and only the public name can change afterwards.
 */
package com.pelbevex.camera1080.editor.modern;

/** A group of pattern or sticker images with a tab thumbnail; a sticker pack's name is its asset prefix. */
public class PatternModern {
    public String name;
    private final int thumbnail;
    private final int[] listimages;

    public PatternModern(String name, int thumbnail, int[] listimages) {
        this.name = name;
        this.thumbnail = thumbnail;
        this.listimages = listimages;
    }

    /**
     * Returns the array itself, so changes made through it show in the model.
     */
    public int[] getListimages() {
        return listimages;
    }

    public int getThumbnail() {
        return thumbnail;
    }
}
