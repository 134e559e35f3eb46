package com.lorbemex.suv.business;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class DevItemClickListener implements AdapterView.OnItemClickListener {
    private final DevList list;

    DevItemClickListener(final DevList list) {
        this.list = list;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        Intent intent = new Intent(list, DevManagerActivity.class);
        // The extra is the cache index of the clicked row's device. The list finishes, so Back
        // does not return to it.
        intent.putExtra("device", (Integer) ((Map) list.items.get(position)).get("index"));
        list.startActivity(intent);
        list.finish();
    }
}
