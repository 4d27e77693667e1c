/*
 * Fixed catalogues of background pattern groups and sticker packs. Each entry holds a name, one
 * drawable, and the array of drawables in its group.
 */
package com.pelbevex.camera1080.editor.ultil;

import com.pelbevex.camera1080.editor.R;
import com.pelbevex.camera1080.editor.modern.PatternModern;

import java.util.Arrays;
import java.util.List;

public class ResourceUltil {
    /** Pattern groups; images are drawables opened with openRawResource. */
    public static List<PatternModern> listPattern() {
        // Arrays.asList gives a fixed-size list, so add or remove throws
        // UnsupportedOperationException; a fresh list is built on each call.
        return Arrays.asList(
                new PatternModern("pattern1", R.drawable.pattern1_1, new int[]{R.drawable.pattern1_1, R.drawable.pattern1_2}),
                new PatternModern("pattern2", R.drawable.pattern2_1, new int[]{R.drawable.pattern2_1, R.drawable.pattern2_2}));
    }

    /** Sticker packs; the name is the asset prefix: grid position i is ecoticon/name(i+1). */
    public static List<PatternModern> lisSticker() {
        // The editor test relies on the second pack being named star when it taps position 1 and
        // expects asset ecoticon/star2.
        return Arrays.asList(
                new PatternModern("smile", R.drawable.smile1, new int[]{R.drawable.smile1, R.drawable.smile2}),
                new PatternModern("star", R.drawable.star1, new int[]{R.drawable.star1, R.drawable.star2}));
    }
}
