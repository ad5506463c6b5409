/*
 * Dialog with a seek bar that edits one percentage preference: point size for mode 1, point alpha
 * for mode 2. The settings screen previews every change as it happens. show() loads the current
 * preference into value and originalValue, and PercentSeekListener writes each user move straight
 * to the preference and the screen. Confirm only dismisses, so the last value stays. Cancel, a
 * back press or a touch outside writes originalValue back and reapplies it.
 */
package com.sysatix.floating.search;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

class PercentDialog extends Dialog implements android.content.DialogInterface.OnCancelListener, android.view.View.OnClickListener {

    public PercentDialog(SettingsActivity settingsActivity, Context context, int mode) {
        super(context, R.style.Theme_Percent_Dialog);
        this.settingsActivity = settingsActivity;
        this.mode = mode;
        setOnCancelListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_percent);
        getWindow().setBackgroundDrawableResource(R.drawable.percent_dialog_background);
        title = (TextView)findViewById(R.id.percent_title);
        percentText = (TextView)findViewById(R.id.percent_text);
        seekBar = (SeekBar)findViewById(R.id.percent_seekbar);
        cancelButton = (TextView)findViewById(R.id.percent_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = (TextView)findViewById(R.id.percent_confirm);
        confirmButton.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        // onCreate first runs inside the first super.show(), and show() then reads the same
        // preference again, so this read only sets a starting value.
        if (mode == 1)
        {
            value = settingsActivity.prefs.getSize();
        } else
        if (mode == 2)
        {
            value = settingsActivity.prefs.getAlpha();
        }
        seekBar.setOnSeekBarChangeListener(new PercentSeekListener(this));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mode == 1)
        {
            settingsActivity.prefs.setSize(originalValue);
            settingsActivity.resizeWindow(settingsActivity.prefs.getSize());
        } else
        if (mode == 2)
        {
            settingsActivity.prefs.setAlpha(originalValue);
            settingsActivity.setAlpha(settingsActivity.prefs.getAlpha());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
        // dismiss() does not call onCancel, so the confirm button keeps whatever the seek bar
        // last wrote.
        case R.id.percent_confirm: 
        default:
            dismiss();
            return;

        case R.id.percent_cancel: 
            break;
        }
        // restore the value that was shown when the dialog opened
        if (mode == 1)
        {
            settingsActivity.prefs.setSize(originalValue);
            settingsActivity.resizeWindow(settingsActivity.prefs.getSize());
        } else
        if (mode == 2)
        {
            settingsActivity.prefs.setAlpha(originalValue);
            settingsActivity.setAlpha(settingsActivity.prefs.getAlpha());
        }
        dismiss();
    }

    @Override
    public void show() {
        // super.show() runs first, so on the first showing onCreate has already looked up title,
        // percentText and seekBar before they are used below.
        super.show();
        if (mode == 2)
        {
            title.setText(R.string.point_opacity);
            value = settingsActivity.prefs.getAlpha();
        } else
        if (mode == 1)
        {
            title.setText(R.string.point_size);
            value = settingsActivity.prefs.getSize();
        }
        // originalValue is captured on every show, so a cancel returns to the value from this
        // opening, not from the first one.
        originalValue = value;
        percentText.setText(value + "%");
        // A programmatic setProgress arrives with fromUser false, so the seek listener writes
        // nothing back here.
        seekBar.setProgress(value);
    }

    final SettingsActivity settingsActivity;
    int mode;
    private int originalValue;
    private TextView cancelButton;
    private TextView confirmButton;
    TextView percentText;
    private TextView title;
    /**
     * The percentage currently shown, which PercentSeekListener updates as the user drags.
     */
    int value;
    private SeekBar seekBar;
}
