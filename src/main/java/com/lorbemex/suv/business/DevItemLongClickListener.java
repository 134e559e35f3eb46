/*
 * Shows a dialog when a DevList row is long-pressed. The row is mapped to its cache index through
 * the item's "index" entry. A device flagged true in DeviceCache.flags gets only an
 * acknowledgement button. Any other device gets a delete prompt whose confirm button is
 * DeleteDeviceDialogListener.
 */
package com.lorbemex.suv.business;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.storage.DeviceCache;

import java.util.Map;

final class DevItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final DevList list;

    DevItemLongClickListener(final DevList list) {
        this.list = list;
    }

    @Override
    public final boolean onItemLongClick(final AdapterView<?> parent, final View view, final int row, final long id) {
        // Rows and cache indexes differ once the list is filtered; for example, row 0 may hold the
        // device at cache index 3.
        final int position = (Integer) ((Map) list.items.get(row)).get("index");
        AlertDialog.Builder builder = new AlertDialog.Builder(list);
        if (DeviceCache.flags.get(position)) {
            builder.setTitle(
                    list.getString(R.string.nooperation_device)
                            + DeviceCache.getCache().get(position).getName() + "!");
            builder.setPositiveButton(list.getString(R.string.positive),
                    new NoOpDialogClickListener(this));
        } else {
            builder.setTitle(
                    list.getString(R.string.delete_device)
                            + ":" + DeviceCache.getCache().get(position).getName() + "?");
            builder.setPositiveButton(list.getString(R.string.delete),
                    new DeleteDeviceDialogListener(this, position));
            builder.setNegativeButton(list.getString(R.string.cancel), null);
        }
        builder.setIcon(R.drawable.list_activity_device_im);
        builder.show();
        // Returning true marks the long press as handled.
        return true;
    }
}
