/*
 * Displays a drawable through an image matrix. fitImage sets the matrix to a centred fit whenever
 * the drawable or the view size changes, and the pinch listener multiplies scale steps onto it.
 * The scale field tracks the total zoom relative to that fit, so each step can be clamped.
 */
package com.event.frankfirt.eventbazar;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture fitted and centred, and zooms it (1x to 5x) with a pinch
 * around the fingers' focus point.
 */
public class ZoomableImageView extends ImageView {
    Matrix matrix = new Matrix();
    /**
     * The current zoom relative to the fitted picture, kept between 1 and 5.
     */
    float scale = 1f;
    ScaleGestureDetector scaleDetector;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the MATRIX scale type, the view draws through setImageMatrix; any other scale type
        // would replace the matrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The total zoom is clamped first, and only the remaining ratio is applied. For
                // example, at scale 4 a step of 1.5 gives min(6, 5) = 5, so a factor of 5/4 = 1.25
                // is applied and scale becomes 5.
                float newScale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 5f));
                float factor = newScale / scale;
                scale = newScale;
                // Scaling about the focus point keeps the spot under the fingers in place.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /** Fits the picture into the view and resets the zoom; waits until both have a size. */
    void fitImage() {
        Drawable drawable = getDrawable();
        // getWidth() is 0 before layout, and onSizeChanged calls this method again once the view
        // has a size. Drawables without an intrinsic size report -1 and are skipped.
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        scale = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Refitting here means a new picture never inherits the previous picture's zoom.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view. Because
        // super.onTouchEvent is not called, click listeners on the view do not fire.
        return true;
    }
}
