/*
 * Applies each user move of the percent dialog's seek bar at once. It updates the shown text and
 * the dialog's value, stores the value as the size or alpha preference depending on the mode, and
 * previews it on the settings screen.
 */
package com.sysatix.floating.search;

import android.widget.SeekBar;

class PercentSeekListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    PercentSeekListener(PercentDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Calls from show()'s setProgress come with fromUser false and are ignored, so opening the
        // dialog never rewrites the preference.
        if (fromUser)
        {
            dialog.percentText.setText(progress + "%");
            dialog.value = progress;
            if (dialog.mode == 1)
            {
                dialog.settingsActivity.prefs.setSize(dialog.value);
                dialog.settingsActivity.resizeWindow(progress);
                return;
            }
            if (dialog.mode == 2)
            {
                dialog.settingsActivity.prefs.setAlpha(dialog.value);
                dialog.settingsActivity.setAlpha(progress);
                return;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    final PercentDialog dialog;
}
