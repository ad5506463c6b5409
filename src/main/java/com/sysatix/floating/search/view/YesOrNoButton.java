/*
 * On/off switch drawn as a background image plus a thumb bitmap painted at a horizontal offset.
 * The background comes from one of four images, chosen by enabled and status. A touch release
 * starts a 200 ms ToggleAnimation that moves currentOffset, and ToggleAnimationListener then saves
 * the new status and calls the listener. These three classes share the package-private fields
 * status, animating, currentOffset, maxOffset and listener. The switch starts disabled, and only
 * setYesNoEnabled(true) loads the thumb and its offsets, so it must run before touch or thumb
 * drawing can take effect.
 */
package com.sysatix.floating.search.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.sysatix.floating.search.R;

public class YesOrNoButton extends ImageView {
	/**
	 * False until setYesNoEnabled; it controls touch handling, toggling and thumb drawing.
	 */
	private boolean enabled;
	boolean status;
	private Drawable enabledOnDrawable;
	private Drawable enabledOffDrawable;
	private Drawable disabledOnDrawable;
	private Drawable disabledOffDrawable;
	private Bitmap thumbBitmap;
	private Paint paint;
	/**
	 * Set only by ToggleAnimationListener; while true, toggle and refreshDrawable do nothing.
	 */
	boolean animating = false;
	/**
	 * Thumb x position in the on state: 35% of the on background's width, so 100 px gives 35.
	 */
	int maxOffset;
	int currentOffset;
	OnToggleListener listener;
	private Interpolator interpolator;
	private Animation.AnimationListener animationListener = new ToggleAnimationListener(this);

	public YesOrNoButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public YesOrNoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YesOrNoButton(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		// init is called only here, so a button built in code gets no paint or interpolator unless
		// init is called directly.
		init();
		super.onFinishInflate();
	}

	private void loadEnabledDrawables() {
		// The null check makes loading happen once; the disabled set is loaded separately and only
		// when first needed.
		if (enabledOnDrawable == null) {
			Resources resources = getContext().getResources();
			enabledOnDrawable = resources.getDrawable(R.drawable.yes_or_no_button_on_bg_normal);
			enabledOffDrawable = resources.getDrawable(R.drawable.yes_or_no_button_off_bg_normal);
			loadThumbBitmap();
		}
	}

	private void loadThumbBitmap() {
		Resources resources = getContext().getResources();
		Drawable drawable = resources.getDrawable(R.drawable.yes_or_no_button_thumb_normal);
		// Any other drawable type leaves thumbBitmap unset.
		if (drawable instanceof BitmapDrawable) {
			thumbBitmap = ((BitmapDrawable) drawable).getBitmap();
		}
		maxOffset = (int) (enabledOnDrawable.getIntrinsicWidth() * 0.35f);
		// The thumb starts at the on position until an animation sets the offset.
		currentOffset = maxOffset;
	}

	private void loadDisabledDrawables() {
		if (disabledOnDrawable == null) {
			Resources resources = getContext().getResources();
			disabledOnDrawable = resources.getDrawable(R.drawable.yes_or_no_button_on_bg_disabled);
			disabledOffDrawable = resources.getDrawable(R.drawable.yes_or_no_button_off_bg_disabled);
		}
	}

	public void init() {
		paint = new Paint();
		interpolator = AnimationUtils.loadInterpolator(getContext(), android.R.anim.accelerate_interpolator);
	}

	public void setStatus(Boolean status) {
		// Only a real change updates the background; the thumb follows on the next draw.
		if (status != this.status) {
			this.status = status;
			refreshDrawable();
		}
	}

	public void setYesNoEnabled(Boolean enabled) {
		this.enabled = enabled;
		if (this.enabled) {
			loadEnabledDrawables();
		} else {
			loadDisabledDrawables();
		}
		refreshDrawable();
	}

	final void refreshDrawable() {
		// Skipped during an animation; the end listener calls it again once animating is false.
		if (!animating) {
			Drawable image;
			if (enabled) {
				image = status ? enabledOnDrawable : enabledOffDrawable;
			} else {
				image = status ? disabledOnDrawable : disabledOffDrawable;
			}
			setImageDrawable(image);
		}
	}

	public void setYesOrNoListener(OnToggleListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The thumb is painted only when enabled: at the animated offset while moving, otherwise
		// at maxOffset when on or 0 when off.
		if (enabled) {
			if (animating) {
				canvas.drawBitmap(thumbBitmap, currentOffset, 0, paint);
			} else if (status) {
				canvas.drawBitmap(thumbBitmap, maxOffset, 0, paint);
			} else {
				canvas.drawBitmap(thumbBitmap, 0, 0, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With touch enabled and a listener set, every event is consumed, including ACTION_DOWN so
		// the release is delivered; otherwise ImageView handles it.
		if (enabled && listener != null) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;

				case MotionEvent.ACTION_UP:

					toggle();
					break;
			}
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}

	public void toggle() {
		// Taps during the 200 ms run are ignored. The target is the opposite of status, which
		// changes only when the animation ends.
		if (this.enabled && (listener != null) && !animating) {
			ToggleAnimation ta = new ToggleAnimation(this, !status);
			ta.setDuration(200);
			ta.setAnimationListener(animationListener);
			ta.setInterpolator(interpolator);
			startAnimation(ta);
		}
	}
}
