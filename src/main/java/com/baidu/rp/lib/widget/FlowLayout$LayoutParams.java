package com.baidu.rp.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Per-child layout information associated with FlowLayout.
 */
public class FlowLayout$LayoutParams extends ViewGroup.LayoutParams {
    /**
     * The horizontal spacing, in pixels, between the current child and the
     * child that follows.
     */
    int                             horizontalSpacing = unspecified;

    /**
     * The vertical spacing, in pixels, between the current child and the
     * child that follows.
     */
    int                             verticalSpacing   = unspecified;

    /**
     * Indicates that this child ends its current line.
     */
    boolean                         breaksLine        = false;

    // The value that represents "unspecified" for horizontal and vertical spacing
    private static int              unspecified          = -1;

    /**
     * Current horizontal position of the child, in pixels, relative to the
     * container
     */
    int                             positionX;

    /**
     * Current vertical position of the child, in pixels, relative to the
     * container
     */
    int                             positionY;

    /**
     * Creates a new set of uninitialized layout parameters. Width and height
     * are set to WRAP_CONTENT.
     */
    public FlowLayout$LayoutParams() {
        super(WRAP_CONTENT, WRAP_CONTENT);
    }

    /**
     * Reads only the two spacing values from XML; breaksLine stays false.
     */
    public FlowLayout$LayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);

        TypedArray a = c.obtainStyledAttributes(attrs, FlowLayout.attrs);
        try {
            // Missing values stay -1, meaning the layout's own spacing is used. An explicit 0
            // counts as set and overrides it.
            horizontalSpacing = a.getDimensionPixelSize(0, unspecified);
            verticalSpacing = a.getDimensionPixelSize(1, unspecified);
        } finally {
            a.recycle();
        }
    }

    /**
     * Copies only width and height; spacing stays unspecified.
     */
    public FlowLayout$LayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    // Whether this child defines its own horizontal spacing
    public final boolean hasHorizontalSpacing() {
        // -1 is the sentinel, so -1 cannot be used as a real spacing.
        return horizontalSpacing != unspecified;
    }

    // Whether this child defines its own vertical spacing
    public final boolean hasVerticalSpacing() {
        return verticalSpacing != unspecified;
    }

    /**
     * <p>
     * Sets the position of the child.
     * </p>
     *
     * @param x the horizontal position of the child
     * @param y the vertical position of the child
     */
    public final void setPosition(int x, int y) {
        positionX = x;
        positionY = y;
    }
}
