/*
 * Deletes the cached device at a fixed cache position when the delete button of the long-press
 * dialog is pressed. It then redraws DevList and starts DeleteDeviceThread for the follow-up work.
 * position is a cache index, not a list row.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.storage.DeviceCache;

import java.io.File;

final class DeleteDeviceDialogListener implements DialogInterface.OnClickListener {
    final DevItemLongClickListener itemListener;
    private final int position;

    DeleteDeviceDialogListener(final DevItemLongClickListener itemListener, final int position) {
        this.itemListener = itemListener;
        this.position = position;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Token, host and recording state are saved on DevList before the entry is removed,
        // because DeleteDeviceThread reads them from there.
        itemListener.list.selectedToken = DeviceCache
                .getCache().get(position).getToken();

        itemListener.list.selectedAddress = DeviceCache
                .getCache().get(position).getHost();

        itemListener.list.cloudSynced = DeviceCache
                .getCache().get(position).isRecording();

        //删除设备图片
        File del_file = new File(itemListener.list.settings.getRootPath()
                + itemListener.list.getString(R.string.show_dev_image)
                + "/" + itemListener.list.selectedToken + ".jpg");
        if (del_file.exists()) {
            del_file.delete();
        }

        DeviceCache
                .delete(position);
        //刷新列表
        itemListener.list.buildDeviceItems(
                DeviceCache.getCache());
        itemListener.list.adapter.notifyDataSetChanged();
        itemListener.list.deviceList.invalidate();
        new DeleteDeviceThread(this).start();
    }
}
