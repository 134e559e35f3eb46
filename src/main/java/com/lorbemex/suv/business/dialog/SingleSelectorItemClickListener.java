package com.lorbemex.suv.business.dialog;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class SingleSelectorItemClickListener implements AdapterView.OnItemClickListener {

    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // The listener runs before the mark moves, so during onSelected the old row is still
        // checked. Without a listener the tap only moves the mark.
        if (owner.listener != null)
        {
            owner.listener.onSelected(owner, position);
        }
        Log.e("position", "" + position);
        owner.select(position);
    }

     SingleSelectorItemClickListener(SingleSelector selector)
    {
        owner = selector;
    }

    final SingleSelector owner;
}
