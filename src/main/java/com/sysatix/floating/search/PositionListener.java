package com.sysatix.floating.search;

import com.nineoldandroids.animation.ValueAnimator;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

class PositionListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * When animated is true, the animated value is the first coordinate and params.y is the second.
     * When it is false, params.x stays first and the animated value is the second.
     */
    PositionListener(PointService service, boolean animated, Window window, StandOutWindow.StandOutLayoutParams params) {
        this.service = service;
        this.animated = animated;
        this.window = window;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        Integer value;
        if (animated) {
            value = (Integer)animator.getAnimatedValue();
            window.edit().setPosition(value, params.y).commit();
        } else {
            value = (Integer)animator.getAnimatedValue();
            window.edit().setPosition(params.x, value).commit();
        }
    }

    final boolean animated;
    final Window window;
    final StandOutWindow.StandOutLayoutParams params;
    final PointService service;
}
