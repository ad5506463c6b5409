package com.sysatix.floating.search.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws its drawable across a fraction of the width on a 0..10000 scale. A 600 px width at
 * progress 2500 gives bounds.right 150.
 */
public class PageProgressView extends ImageView {

	private boolean visible = false;
	Rect bounds;
	int progressStep;
	int currentProgress;
	int targetProgress;
	Handler handler;

	public PageProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PageProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PageProgressView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		bounds = new Rect(0, 0, 0, 0);
		currentProgress = 0;
		targetProgress = 0;
		handler = new ProgressHandler(this);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		bounds.left = 0;
		bounds.right = (right - left) * currentProgress / 10000;
		bounds.top = 0;
		bounds.bottom = bottom - top;
	}

	public void setProgress(int progress) {
		// Zero or negative progress only hides the bar and leaves the current and target values
		// untouched. A new run starts from the previous target and moves a tenth of the gap, at
		// least 1, per tick: 2000 to 7000 steps by 500. Pending message 42 is removed first so
		// only one tick loop runs.
		if (progress > 0) {
			visible = true;
			currentProgress = targetProgress;
			targetProgress = progress;
			progressStep = Math.max(1, (targetProgress - currentProgress) / 10);
			handler.removeMessages(42);
			handler.sendEmptyMessage(42);
		} else {
			visible = false;
			invalidate();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (visible && drawable != null) {
			drawable.setBounds(bounds);
			drawable.draw(canvas);
		} else {
			super.onDraw(canvas);
		}
	}
}
