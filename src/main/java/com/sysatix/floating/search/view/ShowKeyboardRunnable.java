/*
 * Brings up the soft keyboard for the input field, doing nothing once the field has been released.
 */
package com.sysatix.floating.search.view;

class ShowKeyboardRunnable implements Runnable {
	final InputView inputView;
	ShowKeyboardRunnable(InputView inputView) {
		this.inputView = inputView;
	}

	@Override
	public void run() {
		if (inputView.editText != null) {
			inputView.inputMethodManager.showSoftInput(inputView.editText, 0);
		}
	}
}
