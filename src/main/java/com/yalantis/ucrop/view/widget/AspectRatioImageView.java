/*
 * Image view that holds a crop aspect ratio, read either from the ucrop_AspectRatioTextView
 * styleable attributes or from an AspectRatio model, and shows a fixed selector background
 * drawable. The ratio is kept as an X part, a Y part and their quotient, and the quotient is zero
 * whenever either part is zero. getAspectRatio can swap the two parts before it returns the
 * quotient.
 */
package com.yalantis.ucrop.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.jalsavan.photoresizer.R;
import com.yalantis.ucrop.model.AspectRatio;

public class AspectRatioImageView extends AppCompatImageView {

    private final float MARGIN_MULTIPLIER = 1.5f;

    /**
     * Holds mAspectRatioX divided by mAspectRatioY, or 0 when either part is 0. For example, 16
     * and 9 give about 1.78.
     */
    private float mAspectRatio;

    private float mAspectRatioX, mAspectRatioY;
    private int mDotSize;
    private final Rect mCanvasClipBounds = new Rect();

    public AspectRatioImageView(Context context) {
        this(context, null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init recycles this TypedArray when it finishes, so nothing may read the array after that
        // call.
        init(context.obtainStyledAttributes(attrs, R.styleable.ucrop_AspectRatioTextView));
    }

    private void applyActiveColor(int activeColor) {
        setImageResource(R.drawable.ucrop_selector_crop_bg);
    }

    private void init(TypedArray ta) {
        mAspectRatioX = ta.getFloat(R.styleable.ucrop_AspectRatioTextView_ucrop_artv_ratio_x, 0f);
        mAspectRatioY = ta.getFloat(R.styleable.ucrop_AspectRatioTextView_ucrop_artv_ratio_y, 0f);

        // A zero part sets the ratio to 0 rather than dividing. Without this check a zero Y would
        // give Infinity, or NaN when both parts are zero.
        if (mAspectRatioX != 0 && mAspectRatioY != 0) {
            mAspectRatio = mAspectRatioX / mAspectRatioY;
        } else {
            mAspectRatio = 0;
        }

        Resources resources = getContext().getResources();
        mDotSize = resources.getDimensionPixelSize(R.dimen.ucrop_size_dot_scale_text_view);

        final int activeColor = getResources().getColor(R.color.ucrop_color_heather);
        applyActiveColor(activeColor);

        ta.recycle();
    }

    private void toggleAspectRatio() {
        // The ratio is nonzero only when both parts are nonzero, so the division below is defined.
        // For example, 4:3 (1.33) becomes 3:4 (0.75).
        if (mAspectRatio != 0) {
            float temp = mAspectRatioX;
            mAspectRatioX = mAspectRatioY;
            mAspectRatioY = temp;
            mAspectRatio = mAspectRatioX / mAspectRatioY;
        }
    }

    /**
     * Passing true swaps the stored parts for good, so two calls with true in a row return the
     * ratio to its first value.
     */
    public float getAspectRatio(boolean toggleRatio) {
        if (toggleRatio) {
            toggleAspectRatio();
        }

        return mAspectRatio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isSelected()) {
            canvas.getClipBounds(mCanvasClipBounds);
        }
    }

    public void setActiveColor(int activeColor) {
        applyActiveColor(activeColor);
        // Asks for a redraw so the reapplied image resource appears on screen.
        invalidate();
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        mAspectRatioX = aspectRatio.getAspectRatioX();
        mAspectRatioY = aspectRatio.getAspectRatioY();

        // Uses the same zero rule as init, so a model with a zero part gives a ratio of 0.
        if (mAspectRatioX != 0 && mAspectRatioY != 0) {
            mAspectRatio = mAspectRatioX / mAspectRatioY;
        } else {
            mAspectRatio = 0;
        }
    }
}
