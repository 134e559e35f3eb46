/*
 * Handles taps on the per-device push switch. When settings.getUserId() returns -1, it asks the
 * user to turn on global push, and the dialog's confirm button uses LocalSetDialogListener.
 * Otherwise it flips the switch's tag between 1 and 0 and sets the matching background. Nothing is
 * sent from here.
 */
package com.lorbemex.suv.business;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.Relicam.ujet.suv.R;

final class PushSwitchClickListener implements View.OnClickListener {
    final DevManagerActivity activity;

    PushSwitchClickListener(final DevManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // 第一步 判断全局推送开关
        if (activity.settings.getUserId() == -1) { // 全局推送没打开 弹窗提示用户打开

            new AlertDialog.Builder(activity).setTitle(R.string.hint).setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage(R.string.push_set_off_turn)
                    .setPositiveButton(R.string.confirm, new LocalSetDialogListener(this))
                    .setNegativeButton(R.string.cancel, null).show();

        } else { // 全局推送开启 设置推送开关情况

            // The tag carries the switch state as an Integer; PushSettingCallback reads it later
            // to tell on from off.
            if ((Integer) activity.pushSwitch.getTag() == 1) { // 推送开关开启的情况
                activity.pushSwitch.setBackgroundResource(R.drawable.switch_off);
                activity.pushSwitch.setTag(0);
                Log.e(activity.TAG, "tag1 = " + activity.pushSwitch.getTag());
            } else { // 推送开关关闭的情况
                activity.pushSwitch.setBackgroundResource(R.drawable.switch_on);
                activity.pushSwitch.setTag(1);
                Log.e(activity.TAG, "tag2 = " + activity.pushSwitch.getTag());
            }
        }
    }
}
