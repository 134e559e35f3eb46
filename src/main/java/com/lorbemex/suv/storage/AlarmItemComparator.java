/*
 * Comparator that sorts alarm items by a string key chosen by a mode string fixed at construction.
 */
package com.lorbemex.suv.storage;

import java.util.Comparator;

/**
 * Orders alarm items by the key the log is grouped by: "time" by date and then time, "dev" by device name,
 * "type" by type name, so that items with equal keys end up next to each other.
 */
public class AlarmItemComparator implements Comparator<AlarmItem>
{
    private final String mode;

    public AlarmItemComparator(String mode)
    {
        this.mode = mode;
    }

    @Override
    public int compare(AlarmItem a, AlarmItem b)
    {
        return key(a).compareTo(key(b));
    }

    private String key(AlarmItem item)
    {
        // mode must not be null, because equals is called on it.
        if (mode.equals("dev"))
        {
            return item.getDevice();
        }
        if (mode.equals("type"))
        {
            return item.getType();
        }
        // Every mode other than dev and type lands here, time included. Keys compare as plain
        // strings, so the order is chronological only when date and time are written as
        // fixed-width, most-significant-first text.
        return item.getDate() + " " + item.getTime();
    }
}
