/*
 * The clip is rebuilt on every draw from the current size, then the normal ImageView drawing runs
 * inside it.
 */
package com.hq.xectw.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its picture inside a circle.
 */
public class YuanImageView extends ImageView {
	private final Path clip = new Path();

	public YuanImageView(Context context) {
		super(context);
	}

	public YuanImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YuanImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clip.reset();
		// Largest centred circle: a 200 x 100 view gets radius 50 at (100, 50).
		clip.addCircle(getWidth() / 2f, getHeight() / 2f,
				Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.clipPath(clip);
		super.onDraw(canvas);
	}
}
