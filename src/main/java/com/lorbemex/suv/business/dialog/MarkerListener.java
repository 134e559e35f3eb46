package com.lorbemex.suv.business.dialog;

public interface MarkerListener {

    /**
     * Receives the tag of a released marker. TimeBar sets that tag to the RecordFile record.
     */
    public abstract void onMarkerTouched(Object obj);
}
