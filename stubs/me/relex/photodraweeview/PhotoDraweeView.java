// Stand-in for PhotoDraweeView (me.relex.photodraweeview): not the library, only what this app calls.
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A drawee view the user can pinch to zoom, from the fitted image (scale 1) up to MAX_SCALE, or
 * further where filling the view with the image takes more.
 */
public class PhotoDraweeView extends SimpleDraweeView {
    private static final float MAX_SCALE = 3f;

    private final ScaleGestureDetector scaleDetector;
    private int imageWidth;
    private int imageHeight;
    private float scale = 1f;
    private float focusX;
    private float focusY;

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(maxScale(), scale * detector.getScaleFactor()));
                focusX = detector.getFocusX();
                focusY = detector.getFocusY();
                invalidate();
                return true;
            }
        });
    }

    /** The size of the image shown (once decoded): it sets how far the view zooms; zoom starts over. */
    public void update(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        scale = 1f;
        invalidate();
    }

    private float maxScale() {
        if (imageWidth <= 0 || imageHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return MAX_SCALE;
        }
        float x = getWidth() / (float) imageWidth;
        float y = getHeight() / (float) imageHeight;
        // fitted, the image is scaled by min(x, y); filling the view takes max(x, y)
        return Math.max(MAX_SCALE, Math.max(x, y) / Math.min(x, y));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (getParent() != null) {
            // zoomed in, the gestures are this view's, not the pager's
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || scaleDetector.isInProgress());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        canvas.scale(scale, scale, focusX, focusY);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
