/*
 * The adapter supplies the count and the text for each index; setCurrentItem is the one place an
 * index is wrapped or clamped, and drags go through it too, so each index set that way lands in
 * 0..count-1.
 */
package com.hq.xectw.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical wheel: it shows its visible items around the current one, the current one with the
 * label, moves the current item by one for each item height that it is dragged, and wraps around
 * when cyclic.
 */
public class DateWheelView extends View {
	private static final int ITEM_HEIGHT_DP = 40;

	private DateWheelAdapter adapter;
	private int visibleItems = 3;
	private int currentItem;
	private String label;
	private boolean cyclic;
	private float lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemHeight;

	public DateWheelView(Context context) {
		this(context, null);
	}

	public DateWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Row height in pixels from 40 dp: at density 3 it is 120 px, and the text is half that,
		// 60 px.
		itemHeight = (int) (ITEM_HEIGHT_DP * context.getResources()
				.getDisplayMetrics().density);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(itemHeight / 2);
	}

	public void setAdapter(DateWheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setLabel(String newLabel) {
		label = newLabel;
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// Wraps both ways: with 12 items, -1 becomes 11 and 12 becomes 0; adding count turns
			// Java's negative remainder positive.
			index = ((index % count) + count) % count;
		} else {
			// Clamps instead: with 12 items, -3 becomes 0 and 15 becomes 11.
			index = Math.max(0, Math.min(count - 1, index));
		}
		currentItem = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec), itemHeight * visibleItems);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		int half = visibleItems / 2;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			}
			String text = adapter.getItem(index);
			// Off the ends of a non-cyclic wheel the index is out of range;
			// DateNumericWheelAdapter gives null there, so that row stays blank.
			if (text == null) {
				continue;
			}
			if (i == 0 && label != null) {
				text += label;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Baseline at 70% of the row: for i = -1 with half 1 and 120 px rows this is 84.
			float y = (half + i) * itemHeight + itemHeight * 0.7f;
			canvas.drawText(text, getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int steps = (int) ((lastY - event.getY()) / itemHeight);
			if (steps != 0) {
				setCurrentItem(currentItem + steps);
				// Only whole rows are taken from lastY, so the rest carries over: a 250 px upward
				// drag with 120 px rows moves 2 items and keeps 10 px.
				lastY -= steps * itemHeight;
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
