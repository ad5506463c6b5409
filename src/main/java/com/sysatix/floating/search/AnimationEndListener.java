package com.sysatix.floating.search;

import com.nineoldandroids.animation.Animator;

/**
 * Only the end reacts. It always zeroes the service's velocity, and it saves the point position first
 * only when resetOnEnd is set.
 */
class AnimationEndListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (resetOnEnd) {
            service.savePointPosition();
        }
        service.velocityX = 0.0F;
        service.velocityY = 0.0F;
    }

    final boolean resetOnEnd;
    final PointService service;

    AnimationEndListener(PointService service, boolean resetOnEnd) {
        this.service = service;
        this.resetOnEnd = resetOnEnd;
    }
}
