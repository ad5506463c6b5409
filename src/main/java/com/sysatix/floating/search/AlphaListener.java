package com.sysatix.floating.search;

/**
 * Animation update callback that stores the animated Integer as the service's alpha and applies it
 * to the point view.
 */
class AlphaListener implements com.a.a.aj {

    AlphaListener(PointService pointservice) {
        service = pointservice;
    }

    @Override
    public void a(com.a.a.ac ac1) {
        service.alpha = (Integer)ac1.h();
        service.pointView.setAlpha(service.alpha);
    }

    final PointService service;
}
