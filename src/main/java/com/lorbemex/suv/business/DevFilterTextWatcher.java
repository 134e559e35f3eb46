/*
 * Filters DevList while the search text changes. Each change rebuilds the shown items from the
 * cached devices whose name, or the PinyinUtil form of that name, contains the typed text.
 */
package com.lorbemex.suv.business;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.storage.DeviceCache;
import com.lorbemex.suv.util.PinyinUtil;

import java.util.ArrayList;

final class DevFilterTextWatcher implements TextWatcher {
    private final DevList list;

    DevFilterTextWatcher(final DevList list) {
        this.list = list;
    }

    /**
     * Only onTextChanged does any work; this callback and beforeTextChanged are empty.
     */
    @Override
    public final void afterTextChanged(final Editable s) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        final ArrayList<Device> newDevList = new ArrayList<Device>();
        for (Device n : DeviceCache.getCache()) {
            // The match is a case-sensitive substring test, so empty text matches every device.
            if (n.getName().contains(s.toString()) || PinyinUtil.toPinyin(n.getName()).contains(s.toString())) {
                newDevList.add(n);
            }
        }
        list.buildDeviceItems(newDevList);
        list.adapter.notifyDataSetChanged();
    }
}
