/*
 * Tracks the three color sliders on the color config screen. It copies each slider's progress into
 * the activity's brightness, contrast or saturation field and shows the number in the matching
 * text view.
 */
package com.lorbemex.suv.business;

import android.widget.SeekBar;

import com.Relicam.ujet.suv.R;

final class ColorSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ColorConfigActivity colorConfigActivity;

    ColorSeekBarListener(ColorConfigActivity colorconfigactivity) {
        super();
        colorConfigActivity = colorconfigactivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean flag) {
        // The slider is identified by its view id, and any other id falls to default and changes
        // nothing; for example, moving seekBar1 to 40 sets brightness to 40 and shows "40".
        switch (seekbar.getId()) {
            default:
                break;
            case R.id.seekBar1:
                colorConfigActivity.brightness = progress;
                colorConfigActivity.brightnessValue.setText(new StringBuilder().append(colorConfigActivity.brightness).toString());
                break;
            case R.id.SeekBar2:
                colorConfigActivity.contrast = progress;
                colorConfigActivity.contrastValue.setText(new StringBuilder()
                        .append(colorConfigActivity.contrast)
                        .toString());
                break;
            case R.id.seekBar4:
                colorConfigActivity.saturation = progress;
                colorConfigActivity.saturationValue.setText(new StringBuilder()
                        .append(colorConfigActivity.saturation)
                        .toString());
                break;
        }
    }

    /**
     * Touch start and stop need no action, because every progress change is handled above.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
