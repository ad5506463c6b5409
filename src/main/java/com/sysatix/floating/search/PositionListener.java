package com.sysatix.floating.search;

import com.nineoldandroids.animation.ValueAnimator;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

class PositionListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * When flag is true, the animated value is the first coordinate and params.y is the second.
     * When it is false, params.x stays first and the animated value is the second.
     */
    PositionListener(PointService pointservice, boolean flag, Window window, StandOutWindow.StandOutLayoutParams standoutlayoutparams) {
        service = pointservice;
        animated = flag;
        builder = window;
        params = standoutlayoutparams;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        Integer value;
        if (animated) {
            value = (Integer)animator.getAnimatedValue();
            builder.edit().setPosition(value, params.y).commit();
        } else {
            value = (Integer)animator.getAnimatedValue();
            builder.edit().setPosition(params.x, value).commit();
        }
    }

    final boolean animated;
    final Window builder;
    final StandOutWindow.StandOutLayoutParams params;
    final PointService service;
}
