/*
 * Draws the image through a circular clip that onDraw rebuilds on every pass from the current
 * size. The background is drawn before onDraw, so it still shows in the corners outside the
 * circle.
 */
package com.lorlania.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView whose picture is clipped to the largest centred circle. */
public class CircleImageView extends ImageView {
    /**
     * Reused across draws rather than allocated inside onDraw.
     */
    private final Path circle = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        circle.reset();
        // The radius is half the shorter side, so a 200 by 100 view gets a radius-50 circle
        // centred at (100, 50).
        circle.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
        // Restoring to this count removes the clip, so drawing after this view's content is
        // unaffected.
        int save = canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
