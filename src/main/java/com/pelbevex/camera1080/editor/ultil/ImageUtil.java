/*
 * Orders album entries newest first, in place.
 */
package com.pelbevex.camera1080.editor.ultil;

import com.pelbevex.camera1080.editor.modern.ImageModern;

import java.util.ArrayList;
import java.util.Collections;

public class ImageUtil {
    /** Sorts newest createTime first. */
    public static void sort(ArrayList<ImageModern> list) {
        // The arguments are swapped in Long.compare to reverse the order: times 1, 3, 2 become 3,
        // 2, 1. The sort is stable, so entries with equal times keep their order.
        Collections.sort(list, (a, b) -> Long.compare(b.getCreateTime(), a.getCreateTime()));
    }
}
