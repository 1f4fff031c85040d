/*
 * Keeps an ImageView at a fixed width-to-height ratio. When the parent fixes exactly one
 * dimension, the other is derived from the ratio, working on the content area inside the padding.
 * The ratio defaults to 1 and can come from the ratio_iv attribute or setRatio.
 */
package com.miterix.uplusgo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 按宽高比(ratio_iv)测量的ImageView
 */
public class RatioImageView extends ImageView {
    private float ratio = 1.0f;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        float defaultRatio = 1.0f;
        // Read from the app's own attribute namespace; if ratio_iv is absent, 1.0 is used.
        float ratioValue = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res-auto", "ratio_iv", defaultRatio);
        setRatio(ratioValue);
    }

    /**
     * Takes effect at the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);

        // Content width with padding removed; the ratio applies to content, not the outer size.
        int width = widthSize - getPaddingLeft() - getPaddingRight();

        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int height = heightSize - getPaddingTop() - getPaddingBottom();
        // Width fixed at 300 with no padding and a ratio of 1.5 gives a height of (int)(200 + 0.5)
        // = 200; a height fixed at 200 gives a width of 300 through the branch below.
        if (widthMode == View.MeasureSpec.EXACTLY && heightMode != View.MeasureSpec.EXACTLY) {
            height = (int) ((width / ratio) + 0.5f);
        } else if(widthMode != View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY){
            width = (int) ((height * ratio) + 0.5f);
        }
        // Padding is added back and both sizes are forced EXACTLY; when both or neither dimension
        // is exact, the parent's sizes are passed on unchanged.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(getPaddingLeft()+width+getPaddingRight(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(getPaddingTop()+height+getPaddingBottom(), View.MeasureSpec.EXACTLY));
    }
}
