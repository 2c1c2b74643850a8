/*
 * Arranges children in successive lines along one axis, left to right or, for any non-zero
 * orientation, top to bottom. A new line starts when a child would cross the available size or
 * asks to break. onMeasure does all placement: it measures each visible child, takes its spacing
 * from the child's LayoutParams or the container's defaults, and stores the padded position in
 * those params. onLayout then only applies the stored positions, so it depends on a preceding
 * measure. The container's own size is the longest line and the summed line thicknesses, plus
 * padding.
 */
package com.baidu.rp.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {
    /**
     * <p>
     * Lays out the children of the FlowLayout horizontally from left to right,
     * wrapping items at the edge.
     * </p>
     */
    private static final int        HORIZONTAL                  = 0;
    /**
     * Index order matters: 0 horizontal spacing, 1 vertical spacing, 2 orientation, as read here
     * and in LayoutParams.
     */
    static final int[]              attrs                       = new int[] {
            android.R.attr.horizontalSpacing, android.R.attr.verticalSpacing,
            android.R.attr.orientation };
    /**
     * Default gaps in pixels from the spacing attributes, used by children that set none of their
     * own.
     */
    private int                     horizontalSpacing           = 0;
    private int                     verticalSpacing             = 0;
    /**
     * Zero is HORIZONTAL; every other value lays out vertically, since only equality with
     * HORIZONTAL is tested.
     */
    private int                     orientation                 = 0;
    private boolean                 debugDraw                   = false;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs,
            int defaultStyle) {
        super(context, attrs, defaultStyle);
        readAttributes(context, attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Wrap-content size with both spacings unspecified, so the container defaults apply.
        return new LayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(
            AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // Used when a child arrives with params of another type; only width and height carry over.
        return new LayoutParams(lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
            int heightMeasureSpec) {
        // Available space excludes padding; in the vertical orientation the height plays the role
        // of line length.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
                - getPaddingRight() - getPaddingLeft();
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec)
                - getPaddingTop() - getPaddingBottom();
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // Below, length runs along a line and thickness across lines, so one loop serves both
        // orientations.
        int size = orientation == HORIZONTAL ? sizeWidth : sizeHeight;
        int mode = orientation == HORIZONTAL ? modeWidth : modeHeight;

        // lineLength is the start of the next child in the current line including spacing, and
        // lineThickness is the largest child plus spacing on that line. flowLength is where the
        // current line starts across lines, and flowThickness is the thickest child on the current
        // line without spacing.
        int lineThickness = 0;
        int lineLength = 0;
        int flowThickness = 0;
        int flowLength = 0;
        int measuredLength = 0;
        int measuredThickness = 0;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == GONE) {
                continue;
            }

            LayoutParams params = (LayoutParams) view
                    .getLayoutParams();
            // Children are measured against the whole container spec less padding, not the space
            // left on the line.
            view.measure(
                    getChildMeasureSpec(widthMeasureSpec,
                            getPaddingLeft() + getPaddingRight(),
                            params.width),
                    getChildMeasureSpec(heightMeasureSpec,
                            getPaddingTop() + getPaddingBottom(),
                            params.height));
            int horizontal = params.hasHorizontalSpacing() ? params.horizontalSpacing
                    : horizontalSpacing;
            int vertical = params.hasVerticalSpacing() ? params.verticalSpacing
                    : verticalSpacing;
            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();
            int childLength = orientation == HORIZONTAL ? childWidth : childHeight;
            int childThickness = orientation == HORIZONTAL ? childHeight : childWidth;
            int hSpacing = orientation == HORIZONTAL ? horizontal : vertical;
            int vSpacing = orientation == HORIZONTAL ? vertical : horizontal;

            // end of the child along the line, without the trailing spacing
            int childEnd = lineLength + childLength;
            // Example: 100 px available, three 40x20 children, spacing 10 and 5. The first ends at
            // 40 with the next starting at 50, and the second ends at 90 with the next at 100. The
            // third would end at 140, so it wraps: flowLength becomes 25 and it sits at 0,25.
            lineLength = childEnd + hSpacing;
            // A child with breaksLine set is itself moved to a new line, and with an UNSPECIFIED
            // spec only such breaks wrap. Overflow is tested on childEnd, so trailing spacing may
            // hang past the edge. A first child longer than the space wraps with lineThickness 0
            // and stays on the first line.
            if (params.breaksLine || (mode != MeasureSpec.UNSPECIFIED
                    && childEnd > size)) {
                lineLength = childLength + hSpacing;
                flowLength += lineThickness;
                lineThickness = childThickness + vSpacing;
                flowThickness = 0;
                childEnd = childLength;
            } else {
                lineThickness = Math.max(lineThickness, childThickness + vSpacing);
            }

            flowThickness = Math.max(flowThickness, childThickness);

            if (orientation == HORIZONTAL) {
                params.setPosition(childEnd - childLength + getPaddingLeft(), flowLength
                        + getPaddingTop());
            } else {
                params.setPosition(flowLength + getPaddingLeft(), childEnd - childLength
                        + getPaddingTop());
            }

            measuredLength = Math.max(measuredLength, childEnd);
            // In the example, measuredLength is 90 and measuredThickness is 25 + 20 = 45, so the
            // last line's spacing is not counted.
            measuredThickness = flowLength + flowThickness;
        }

        int measuredWidth;
        int measuredHeight;
        if (orientation == HORIZONTAL) {
            measuredWidth = getPaddingLeft() + getPaddingRight() + measuredLength;
            measuredHeight = measuredThickness + getPaddingBottom() + getPaddingTop();
        } else {
            measuredWidth = measuredThickness + getPaddingLeft() + getPaddingRight();
            measuredHeight = getPaddingBottom() + getPaddingTop() + measuredLength;
        }
        // resolveSize keeps the wanted size under UNSPECIFIED, caps it at the spec size under
        // AT_MOST and uses the spec size under EXACTLY.
        if (orientation == HORIZONTAL)
            setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec),
                    resolveSize(measuredHeight, heightMeasureSpec));
        else
            setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec),
                    resolveSize(measuredHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            // Positions already include padding, so the bounds l, t, r and b are not used.
            v.layout(lp.positionX, lp.positionY,
                    lp.positionX + v.getMeasuredWidth(), lp.positionY
                            + v.getMeasuredHeight());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child,
            long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        // Yellow arrows show a child's own spacing, green ones the container default when the
        // child has none, and a red tick marks a break at the child's leading edge.
        if (debugDraw) {
            Paint yellow = createPaint(0xFFFFFF00);
            Paint green = createPaint(0xFF00FF00);
            Paint red = createPaint(0xFFFF0000);

            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            float x;
            float y;
            // Only a positive own spacing is drawn in yellow; an unspecified -1 or a 0 falls
            // through to the default.
            if (lp.horizontalSpacing > 0) {
                x = child.getRight();
                y = child.getTop() + child.getHeight() / 2.0f;
                canvas.drawLine(x, y, x + lp.horizontalSpacing, y, yellow);
                canvas.drawLine(x + lp.horizontalSpacing - 4.0f, y - 4.0f,
                        x + lp.horizontalSpacing, y, yellow);
                canvas.drawLine(x + lp.horizontalSpacing - 4.0f, y + 4.0f,
                        x + lp.horizontalSpacing, y, yellow);
            } else if (horizontalSpacing > 0) {
                x = child.getRight();
                y = child.getTop() + child.getHeight() / 2.0f;
                canvas.drawLine(x, y, x + horizontalSpacing, y, green);
                canvas.drawLine(x + horizontalSpacing - 4.0f, y - 4.0f,
                        x + horizontalSpacing, y, green);
                canvas.drawLine(x + horizontalSpacing - 4.0f, y + 4.0f,
                        x + horizontalSpacing, y, green);
            }

            if (lp.verticalSpacing > 0) {
                x = child.getLeft() + child.getWidth() / 2.0f;
                y = child.getBottom();
                canvas.drawLine(x, y, x, y + lp.verticalSpacing, yellow);
                canvas.drawLine(x - 4.0f, y + lp.verticalSpacing - 4.0f,
                        x, y + lp.verticalSpacing, yellow);
                canvas.drawLine(x + 4.0f, y + lp.verticalSpacing - 4.0f,
                        x, y + lp.verticalSpacing, yellow);
            } else if (verticalSpacing > 0) {
                x = child.getLeft() + child.getWidth() / 2.0f;
                y = child.getBottom();
                canvas.drawLine(x, y, x, y + verticalSpacing, green);
                canvas.drawLine(x - 4.0f, y + verticalSpacing - 4.0f,
                        x, y + verticalSpacing, green);
                canvas.drawLine(x + 4.0f, y + verticalSpacing - 4.0f,
                        x, y + verticalSpacing, green);
            }

            if (lp.breaksLine)
                if (orientation == HORIZONTAL) {
                    x = child.getLeft();
                    y = child.getTop() + child.getHeight() / 2.0f;
                    canvas.drawLine(x, y - 6.0f, x, y + 6.0f, red);
                } else {
                    x = child.getLeft() + child.getWidth() / 2.0f;
                    y = child.getTop();
                    canvas.drawLine(x - 6.0f, y, x + 6.0f, y, red);
                }
        }

        return more;
    }

    /**
     * Keeps children on LayoutParams, so the casts in measure, layout and drawing hold.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Missing attributes give 0 spacing and HORIZONTAL; the array is recycled even if reading
        // throws.
        TypedArray array = context.obtainStyledAttributes(attrs, FlowLayout.attrs);
        try {
            horizontalSpacing = array.getDimensionPixelSize(0, 0);
            verticalSpacing = array.getDimensionPixelSize(1, 0);
            orientation = array.getInteger(2, HORIZONTAL);
        } finally {
            array.recycle();
        }
    }

    private static Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(2.0f);
        return paint;
    }

    /**
     * Per-child layout information associated with FlowLayout.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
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
        public LayoutParams() {
            // Wrap-content size with both spacings unspecified and no break.
            super(WRAP_CONTENT, WRAP_CONTENT);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            // Only indexes 0 and 1 of the shared attribute set are read, since orientation belongs
            // to the container. An absent value keeps the -1 marker, and a spacing that resolves
            // to exactly -1 px counts as unspecified too.
            TypedArray a = c.obtainStyledAttributes(attrs, FlowLayout.attrs);
            try {
                horizontalSpacing = a.getDimensionPixelSize(0, unspecified);
                verticalSpacing = a.getDimensionPixelSize(1, unspecified);
            } finally {
                a.recycle();
            }
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            // Copies only the base width and height; spacings stay unspecified and breaksLine
            // false.
            super(source);
        }

        // Whether this child defines its own horizontal spacing
        public final boolean hasHorizontalSpacing() {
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
            // Written by onMeasure and read by onLayout, so the position is only current after a
            // measure pass.
            positionX = x;
            positionY = y;
        }
    }
}
