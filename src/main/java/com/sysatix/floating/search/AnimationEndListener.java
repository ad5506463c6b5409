package com.sysatix.floating.search;

import com.a.a.a;
import com.a.a.b;

/**
 * Only c reacts. It always zeroes the service's velocity, and it saves the point position first
 * only when resetOnEnd is set.
 */
class AnimationEndListener implements b {

    @Override
    public void a(a a1) {
    }

    @Override
    public void b(a a1) {
    }

    @Override
    public void c(a a1) {
        if (resetOnEnd) {
            service.savePointPosition();
        }
        service.velocityX = 0.0F;
        service.velocityY = 0.0F;
    }

    final boolean resetOnEnd;
    final PointService service;

    AnimationEndListener(PointService pointservice, boolean flag) {
        service = pointservice;
        resetOnEnd = flag;
    }
}
