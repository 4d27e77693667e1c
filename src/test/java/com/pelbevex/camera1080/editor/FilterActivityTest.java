/*
 * Robolectric tests for the filter screen reached from the editor's tab 1. openFilterFromTheEditor
 * catches the intent that the tab starts and builds FilterActivity from that same intent. Each
 * test then feeds the filter's outcome back into the editor with receiveResult, which plays the
 * framework's return path.
 */
package com.pelbevex.camera1080.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The editor's FILTER tab opens the filter screen, whose result comes back into the editor. */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {
    private EditPhotoActivity editor;
    private Intent request;
    private FilterActivity filter;

    @Before
    public void openFilterFromTheEditor() throws Exception {
        editor = TestSupport.startEditor();
        ((TabLayout) editor.findViewById(R.id.tabsToolsMenu)).getTabAt(1).select();
        // Selecting the tab starts the activity at once, with no settle needed.
        request = shadowOf(editor).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), request.getComponent().getClassName());
        filter = Robolectric.buildActivity(FilterActivity.class, request).setup().get();
    }

    @Test
    public void chosenFilterAndDoneChangeTheEditorsPhoto() {
        ((LinearLayout) filter.findViewById(R.id.llFilters)).getChildAt(3).performClick();
        filter.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // The result intent is null, so the filtered photo reaches the editor by some route other
        // than result data; cyan at the origin shows that the filter was applied.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(Color.CYAN, TestSupport.shown(editor).getPixel(0, 0));
    }

    @Test
    public void backReturnsNoResultAndTheEditorKeepsItsPhoto() {
        ((LinearLayout) filter.findViewById(R.id.llFilters)).getChildAt(1).performClick();
        filter.onBackPressed();
        // Back cancels even after a filter was tapped, and the photo stays red.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(filter).getResultCode());
        shadowOf(editor).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(Color.RED, TestSupport.shown(editor).getPixel(0, 0));
    }
}
