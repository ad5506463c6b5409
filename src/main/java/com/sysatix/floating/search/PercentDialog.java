package com.sysatix.floating.search;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Dialog with a seek bar that edits one percentage live. Mode 1 edits size and mode 2 edits alpha.
 * Cancelling restores the value captured in show().
 */
class PercentDialog extends Dialog implements android.content.DialogInterface.OnCancelListener, android.view.View.OnClickListener {

    public PercentDialog(SettingsActivity settingsactivity, Context context, int i) {
        super(context, 0x7f0b000c);
        settingsActivity = settingsactivity;
        mode = i;
        // Back presses and touches outside the dialog (see setCanceledOnTouchOutside) go through
        // onCancel and restore the original value.
        setOnCancelListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(0x7f030011);
        getWindow().setBackgroundDrawableResource(0x7f02000c);
        title = (TextView)findViewById(0x7f0a002d);
        percentText = (TextView)findViewById(0x7f0a002e);
        seekBar = (SeekBar)findViewById(0x7f0a002f);
        cancelButton = (TextView)findViewById(0x7f0a0031);
        cancelButton.setOnClickListener(this);
        confirmButton = (TextView)findViewById(0x7f0a0030);
        confirmButton.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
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
    public void onCancel(DialogInterface dialoginterface) {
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
        // 2131361840 is 0x7f0a0030, the confirm button id, and 2131361841 is 0x7f0a0031, the
        // cancel button id. dismiss() does not call onCancel, so this branch keeps whatever the
        // seek bar last wrote.
        case 2131361840: 
        default:
            dismiss();
            return;

        case 2131361841: 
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
        // super.show() runs onCreate on the first show. onCreate binds title, percentText and
        // seekBar, which are used below.
        super.show();
        if (mode == 2)
        {
            title.setText(0x7f090030);
            value = settingsActivity.prefs.getAlpha();
        } else
        if (mode == 1)
        {
            title.setText(0x7f09002f);
            value = settingsActivity.prefs.getSize();
        }
        // This is captured on every show, so a cancel returns to the value from this opening.
        originalValue = value;
        // For example, a value of 80 shows as "80%".
        percentText.setText(String.valueOf(String.valueOf(value)) + "%");
        // setProgress reports fromUser as false, so the listener does not write the preference
        // again.
        seekBar.setProgress(value);
    }

    final SettingsActivity settingsActivity;
    /**
     * 1 is size and 2 is alpha. Any other mode leaves value and the preferences untouched.
     */
    int mode;
    private int originalValue;
    private TextView cancelButton;
    private TextView confirmButton;
    TextView percentText;
    private TextView title;
    int value;
    private SeekBar seekBar;
}
