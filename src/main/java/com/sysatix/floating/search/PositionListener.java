package com.sysatix.floating.search;

import com.nineoldandroids.animation.ValueAnimator;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.b.b;

class PositionListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * When flag is true, the animated value is the first coordinate and params.y is the second.
     * When it is false, params.x stays first and the animated value is the second.
     */
    PositionListener(PointService pointservice, boolean flag, b window, StandOutWindow.StandOutLayoutParams standoutlayoutparams) {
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
            builder.a().b(value, params.y).a();
        } else {
            value = (Integer)animator.getAnimatedValue();
            builder.a().b(params.x, value).a();
        }
    }

    final boolean animated;
    final b builder;
    final StandOutWindow.StandOutLayoutParams params;
    final PointService service;
}
