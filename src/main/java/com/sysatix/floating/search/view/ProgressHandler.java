/*
 * Moves the page progress bar toward its target in small ticks. Progress runs from 0 to 10000 of
 * the width: width 800 at 2500 gives a right edge of 200. Each tick reschedules itself 40 ms later
 * until the target is reached.
 */
package com.sysatix.floating.search.view;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final PageProgressView progressView;

	ProgressHandler(PageProgressView progressView) {
		this.progressView = progressView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 42) {
			progressView.currentProgress = Math.min(progressView.targetProgress, progressView.progressStep + progressView.currentProgress);
			progressView.bounds.right = progressView.getWidth() * progressView.currentProgress / 10000;
			progressView.invalidate();
			if (progressView.currentProgress < progressView.targetProgress) {
				sendMessageDelayed(progressView.handler.obtainMessage(42), 40l);
			}
		}
	}
}
