/*
 * An ImageView that sizes itself in onMeasure so its content keeps the drawable's intrinsic aspect
 * ratio. The constructor reads styled attributes once into final fields. Those attributes choose
 * which dimensions to adjust, and may name an ancestor id with width and height ratios that cap
 * the space available. Measuring starts from the incoming spec sizes minus padding. It then
 * narrows to a fraction of that ancestor's size if one is found. Last, it builds EXACTLY specs for
 * ImageView.onMeasure. Without a drawable, or without a usable intrinsic size, the incoming specs
 * are passed through unchanged.
 */
package com.mivorio.dev623844.app711366;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    private final int parentId;

    private final boolean adjustWidth;

    private final boolean adjustHeight;

    private final double widthRatio;

    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // adjust is read as bit flags: bit 1 adjusts height and bit 2 adjusts width. A value of 3
        // adjusts both, and the default 0 leaves sizing to ImageView.
        adjustHeight = (a.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 1) == 1;
        adjustWidth = (a.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 2) == 2;
        // -1 means no ancestor caps the size. Both ratios default to 1.0, and when both stay at
        // 1.0 the ancestor lookup is skipped even if an id is set.
        parentId = a.getResourceId(R.styleable.AspectRatioImageView_parentId, -1);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int widthPadding = getPaddingLeft() + getPaddingRight();
        int heightPadding = getPaddingTop() + getPaddingBottom();

        // These bounds start from the spec sizes minus padding, whatever the spec mode. The
        // ancestor check below can only lower them.
        double lowWidth = MeasureSpec.getSize(widthMeasureSpec) - widthPadding;
        double lowHeight = MeasureSpec.getSize(heightMeasureSpec) - heightPadding;
        if (parentId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
            View view = (View) getParent();
            // Walks up the parents until the id matches. If no ancestor matches, the loop ends past
            // the window's root, whose parent is not a View, and the bounds stay unchanged.
            while (view != null) {
                if (view.getId() == parentId) {
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    if (lp != null) {
                        double viewWidth;
                        // A positive lp.width is a fixed pixel size. MATCH_PARENT and WRAP_CONTENT
                        // are negative, so the ancestor's measured width is used instead, which
                        // may come from an earlier layout pass.
                        if (lp.width > 0) {
                            viewWidth = lp.width;
                        } else {
                            viewWidth = view.getMeasuredWidth();
                        }
                        // Example: an ancestor 400 wide, widthRatio 0.5 and padding 20 gives 400 *
                        // 0.5 - 20 = 180.
                        viewWidth = viewWidth * widthRatio - widthPadding;

                        double viewHeight;
                        if (lp.height > 0) {
                            viewHeight = lp.height * heightRatio - heightPadding;
                        } else {
                            viewHeight = view.getMeasuredHeight() * heightRatio - heightPadding;
                        }

                        // Zero or negative results, such as from an ancestor not yet measured, are
                        // ignored. A positive result replaces a bound only when it is smaller.
                        if (viewWidth > 0 && lowWidth > viewWidth) lowWidth = viewWidth;
                        if (viewHeight > 0 && lowHeight > viewHeight) lowHeight = viewHeight;
                    }
                    break;
                }
                else
                {
                    view = view.getParent() instanceof View ? (View) view.getParent() : null;
                }
            }
        }

        Drawable d = getDrawable();

        if (d != null) {
            if (adjustHeight && adjustWidth) {

                int drawableHeight = d.getIntrinsicHeight();
                int drawableWidth = d.getIntrinsicWidth();

                if (drawableWidth > 0 && drawableHeight > 0) {//to protect from division by zero
                    double scaleWidth = Math.abs(lowWidth / (float) drawableWidth);
                    double scaleHeight = Math.abs(lowHeight / (float) drawableHeight);
                    // The smaller scale keeps the drawable inside both bounds. Example: bounds
                    // 300x200 with a 100x50 drawable give scales 3 and 4. Scale 3 yields 300x150
                    // content, plus padding, with +0.5 rounding to the nearest pixel.
                    double scale = Math.min(scaleWidth, scaleHeight);

                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (drawableWidth * scale + 0.5) + widthPadding, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int) (drawableHeight * scale + 0.5) + heightPadding, MeasureSpec.EXACTLY));
                    return;
                }
                else
                {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
            } else if (adjustHeight) {
                int drawableWidth = d.getIntrinsicWidth();

                if (drawableWidth > 0) {
                    // Height follows the width bound, and the width spec passes through. Example:
                    // lowWidth 300 and a 100x50 drawable give 300 * 50 / 100 = 150. lowHeight is
                    // not applied here.
                    int calculatedHeight = (int) (0.5 + (lowWidth * d.getIntrinsicHeight() / (double) drawableWidth));

                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(calculatedHeight + heightPadding, MeasureSpec.EXACTLY));
                    return;
                }
                else
                {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
            } else if (adjustWidth) {
                int drawableHeight = d.getIntrinsicHeight();

                if (drawableHeight > 0) {
                    // This mirrors the height-only case: width follows the height bound. Example:
                    // lowHeight 150 and a 100x50 drawable give 300 plus padding.
                    int calculatedWidth = (int) (0.5 + (lowHeight * d.getIntrinsicWidth() / (double) drawableHeight));

                    super.onMeasure(MeasureSpec.makeMeasureSpec(calculatedWidth + widthPadding, MeasureSpec.EXACTLY), heightMeasureSpec);
                    return;
                }
                else
                {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
    }
}
