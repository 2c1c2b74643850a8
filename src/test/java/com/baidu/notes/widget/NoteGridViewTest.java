/*
 * Builds a three-column NoteGridView with one header and four string items and lays it out at 900
 * by 1600 pixels. It checks the adapter count and the positions that item clicks pass to the
 * listener.
 */
package com.baidu.notes.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The notebook shelf: a search header spans the first row, and taps reach the listener as
 * notebook positions.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteGridViewTest {

    @Test
    public void tapsBelowTheHeaderRowGiveNotebookPositions() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.numColumns, "3").build();
        NoteGridView grid = new NoteGridView(context, attrs);
        grid.addHeaderView(new View(context));
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                new String[] { "a", "b", "c", "d" }));
        grid.measure(MeasureSpec.makeMeasureSpec(900, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1600, MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 1600);
        // the header and its two placeholders, then the four notebooks
        assertEquals(7, grid.getCount());

        final List<Integer> taps = new ArrayList<Integer>();
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                taps.add(position);
            }
        });
        // A down event reaches onInterceptTouchEvent before the clicks, as it would for a real
        // tap.
        grid.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Position 3 is the first cell after the header row and reaches the listener as 0.
        // Position 6 reaches it as 3, the fourth notebook.
        grid.performItemClick(null, 3, 3);
        grid.performItemClick(null, 6, 6);
        // Position 1 is a placeholder in the header row, so the listener hears nothing and the
        // list stays 0, 3.
        grid.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList(0, 3), taps);
    }
}
