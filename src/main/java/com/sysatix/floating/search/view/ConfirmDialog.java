/*
 * Shows a confirmation dialog with a title, an optional title icon, a message and up to two text
 * buttons. Its views are looked up in onCreate, which the platform runs when the dialog is first
 * created or shown, so the setters need the dialog created first or they reach null fields.
 * setButtons stores one listener per button, and onClick passes a tap to that button's listener
 * and then dismisses.
 */
package com.sysatix.floating.search.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sysatix.floating.search.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
	private TextView titleView;
	private TextView messageView;
	private TextView positiveButton;
	private TextView negativeButton;
	private View buttonDivider;
	private View buttonBar;
	/**
	 * May be null; a tap on that button then only dismisses the dialog.
	 */
	private View.OnClickListener positiveListener;
	private View.OnClickListener negativeListener;

	public ConfirmDialog(Context context) {
		super(context, R.style.Theme_Confirm_Dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_dialog_message);
		getWindow().setBackgroundDrawableResource(R.drawable.dialog_background_light);
		titleView = (TextView) findViewById(R.id.title);
		positiveButton = (TextView) findViewById(R.id.positive_button);
		negativeButton = (TextView) findViewById(R.id.negative_button);
		messageView = (TextView) findViewById(R.id.message);
		buttonDivider = findViewById(R.id.button_divider);
		buttonBar = findViewById(R.id.custom_panel);

		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The listener runs before dismiss, and dismiss follows any tap, with or without a
		// listener.
		if (v == positiveButton && positiveListener != null) {
			positiveListener.onClick(v);
		} else if (v == negativeButton && negativeListener != null) {
			negativeListener.onClick(v);
		}
		dismiss();
	}

	/**
	 * A null label hides that button, the divider shows only when both labels are given, and with
	 * neither label the whole button row and panel are hidden. Example: ("OK", l, null, null)
	 * shows a single OK button and no divider.
	 */
	public void setButtons(String positive, View.OnClickListener positiveListener,
	                       String negative, View.OnClickListener negativeListener) {
		if (positive != null) {
			positiveButton.setText(positive);
			positiveButton.setVisibility(View.VISIBLE);
		} else {
			positiveButton.setVisibility(View.GONE);
		}
		if (negative != null) {
			negativeButton.setText(negative);
			negativeButton.setVisibility(View.VISIBLE);
		} else {
			negativeButton.setVisibility(View.GONE);
		}
		if (negative != null && positive != null) {
			buttonDivider.setVisibility(View.VISIBLE);
		} else {
			buttonDivider.setVisibility(View.GONE);
		}
		this.positiveListener = positiveListener;
		this.negativeListener = negativeListener;
		// The row holding the buttons is taken as the positive button's parent and is hidden or
		// shown together with the panel.
		if (negative == null && positive == null) {
			((View)positiveButton.getParent()).setVisibility(View.GONE);
			buttonBar.setVisibility(View.GONE);
		} else {
			((View)positiveButton.getParent()).setVisibility(View.VISIBLE);
			buttonBar.setVisibility(View.VISIBLE);
		}
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	@Override
	public void setTitle(int resId) {
		String title = getContext().getResources().getString(resId);
		setTitleText(title);
	}

	public void setTitleIcon(Drawable drawable) {
		titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	public void setTitleIconRes(int drawableResId) {
		setTitleIcon(getContext().getResources().getDrawable(drawableResId));
	}

	public void setMessage(String text) {
		messageView.setText(text);
	}

	public void setMessageRes(int resid) {
		String message = getContext().getResources().getString(resid);
		setMessage(message);
	}
}
