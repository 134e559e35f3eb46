/*
 * Forwards seek bar progress to every TimeBar in RecordListView.timeBars so that all rows scroll
 * to the same ratio, then redraws the record list.
 */
package com.lorbemex.suv.business.dialog;

import java.util.Collection;

final class RecordSeekListener implements SeekBarListener {

    public final void onProgress(float fraction)
    {
        for (TimeBar timebar : (Collection<TimeBar>) owner.timeBars.values())
        {
            timebar.scrollTo(fraction);
        }
        owner.recordListView.invalidate();
    }

    RecordSeekListener(RecordListView recordlistview)
    {
        owner = recordlistview;
    }

    final RecordListView owner;
}
