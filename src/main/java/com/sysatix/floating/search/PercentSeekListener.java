package com.sysatix.floating.search;

import android.widget.SeekBar;

/**
 * Writes each user change straight to the preference and to the window, so the effect is visible
 * while dragging.
 */
class PercentSeekListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    PercentSeekListener(PercentDialog percentdialog)
    {
        super();
        dialog = percentdialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        // Only user drags are applied. The programmatic setProgress in PercentDialog.show() is
        // ignored here.
        if (flag)
        {
            dialog.percentText.setText((new StringBuilder(String.valueOf(String.valueOf(i)))).append("%").toString());
            dialog.value = i;
            if (dialog.mode == 1)
            {
                dialog.settingsActivity.prefs.setSize(dialog.value);
                dialog.settingsActivity.resizeWindow(i);
                return;
            }
            if (dialog.mode == 2)
            {
                dialog.settingsActivity.prefs.setAlpha(dialog.value);
                dialog.settingsActivity.setAlpha(i);
                return;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar)
    {
    }

    final PercentDialog dialog;
}
