/*
 * Animation update listener that stores each animated integer as the service's alpha and then
 * applies that value to the point view.
 */
package com.sysatix.floating.search;

import com.nineoldandroids.animation.ValueAnimator;

class AlphaListener implements ValueAnimator.AnimatorUpdateListener {

    AlphaListener(PointService service) {
        this.service = service;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        service.alpha = (Integer)animator.getAnimatedValue();
        service.pointView.setAlpha(service.alpha);
    }

    final PointService service;
}
