/*
 * Search field that inflates its own input row and links the field's focus to the soft keyboard:
 * gaining focus posts a ShowKeyboardRunnable 500 ms later, and losing it hides the keyboard at
 * once. The caller wires text, editor-action and click listeners after inflation; the same click
 * listener serves both the clear and the search icons. A rotating animation, loaded once, marks a
 * search in progress. release drops every view reference, after which each public method that
 * checks for null quietly does nothing.
 */
package com.sysatix.floating.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysatix.floating.search.R;
import com.sysatix.floating.search.util.Logger;

public class InputView extends LinearLayout implements View.OnFocusChangeListener {
	private ImageView clearButton;
	private ImageView searchButton;
	private ImageView progressIcon;
	/**
	 * Package-private so that ShowKeyboardRunnable can reach the field and the input manager.
	 */
	EditText editText;
	InputMethodManager inputMethodManager;
	private Animation loadingAnimation;

	public InputView(Context context) {
		super(context);
	}

	public InputView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Inflates the row into this layout, so the child ids below are looked up under it.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.floating_view_header_input, this);
		inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		editText = (EditText) view.findViewById(R.id.search_input);
		editText.setOnFocusChangeListener(this);
		clearButton = (ImageView) view.findViewById(R.id.search_delete);
		progressIcon = (ImageView) view.findViewById(R.id.input_progress);
		searchButton = (ImageView) view.findViewById(R.id.search_go_btn);
	}

	/**
	 * Needs onFinishInflate to have run. requestFocus fires the focus listener, which in turn asks
	 * for the keyboard 500 ms later.
	 */
	public void setListeners(TextWatcher textWatcher, TextView.OnEditorActionListener actionListener, OnClickListener clickListener) {
		editText.addTextChangedListener(textWatcher);
		editText.setOnEditorActionListener(actionListener);
		editText.requestFocus();
		clearButton.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
	}

	public void showLoading() {
		Logger.log("input", "onSearchStarted === ");
		if (progressIcon != null) {
			// The same Animation object is reused on every call rather than loaded again.
			progressIcon.startAnimation(getLoadingAnimation());
		}
	}

	public void hideLoading() {
		Logger.log("input", "onSearch finish === ");
		if (progressIcon != null) {
			progressIcon.clearAnimation();
		}
	}

	private Animation getLoadingAnimation() {
		if (loadingAnimation == null) {
			loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_rotate);
			// Linear timing keeps the rotation speed even instead of easing in and out.
			loadingAnimation.setInterpolator(new LinearInterpolator());
		}
		return loadingAnimation;
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// A back press is consumed here and not passed on; only its release decides what happens.
		// A back release while the field has focus only clears focus, which hides the keyboard,
		// and is not passed on. Every other key goes on to the field.
		boolean res = true;
		if (event.getAction() != KeyEvent.ACTION_DOWN || event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && editText != null && editText.isFocused()) {
				clearInputFocus();
			} else {
				res = super.dispatchKeyEventPreIme(event);
			}
		}
		return res;
	}

	public void clearInputFocus() {
		if (editText != null) {
			if (editText.isFocused()) {
				editText.clearFocus();
			}
		}
	}

	/**
	 * If the field already has focus, requestFocus fires no focus change, so this explicit call is
	 * what brings up the keyboard.
	 */
	public void requestInputFocus() {
		if (editText != null) {
			editText.requestFocus();
			showKeyboardDelayed();
		}

	}

	private void showKeyboardDelayed() {
		if (editText != null) {
			// The delay lets focus and window changes settle before the keyboard is requested; the
			// runnable checks for a released field.
			editText.postDelayed(new ShowKeyboardRunnable(InputView.this), 500);
		}
	}

	public void hideKeyboard() {
		if (inputMethodManager != null) {
			// Uses this view's window token; does nothing once release has run.
			inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}

	public String getInputContent() {
		// Stays null when the field has been released, so callers must handle null as well as an
		// empty string.
		String content = null;
		if ((editText != null) && (editText.getEditableText() != null)) {
			content = editText.getEditableText().toString();
		}
		return content;
	}

	public void setInputContent(String text) {
		// Null and empty both become an empty string, so text.length() below is always safe; the
		// cursor is then placed at the end.
		if (TextUtils.isEmpty(text)) {
			text = "";
		}
		if (editText != null) {
			editText.setText(text);
			editText.setSelection(text.length());
		}
	}

	@Override
	public void onFocusChange(View view, boolean b) {
		if (b) {
			showKeyboardDelayed();
		} else {
			hideKeyboard();
		}
	}

	/**
	 * Clears focus and hides the keyboard before the references are dropped, because both steps
	 * need the field and the input manager.
	 */
	public void release() {
		clearInputFocus();
		hideKeyboard();
		clearButton = null;
		searchButton = null;
		editText = null;
		inputMethodManager = null;
		loadingAnimation = null;
		progressIcon = null;
	}
}
