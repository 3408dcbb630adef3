/*
 * Clips the image's drawing to an oval or to a rounded rectangle, chosen by XML attributes read
 * once in the constructor. Each onDraw rebuilds the reused path over the full view bounds and
 * restores the canvas afterwards.
 */
package com.zx.android.views.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zx.android.R;

/**
 * 圆角图片；riv_oval 为圆形，否则按 riv_corner_radius 圆角
 */
public class RoundedImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;
    private boolean oval;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        // Missing attributes default to radius 0, which gives square corners, and to no oval.
        cornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0);
        oval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        // The oval fills the whole bounds, so a view that is not square gets an ellipse rather
        // than a circle.
        if (oval) clip.addOval(bounds, Path.Direction.CW);
        else clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
