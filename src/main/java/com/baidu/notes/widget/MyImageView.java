package com.baidu.notes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class MyImageView extends ImageView {
    private final float aspectRatio = 1.3f;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec passed on is the width size scaled by aspectRatio, with the width's mode;
        // heightMeasureSpec is ignored.
        int height = (int)(View.MeasureSpec.getSize(widthMeasureSpec) * aspectRatio);
        super.onMeasure(widthMeasureSpec,  View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.getMode(widthMeasureSpec)));
    }
}
