/*
 * Immutable name/value pair. Both fields are fixed in the constructor and nothing checks them for
 * null.
 */
package com.lorbemex.suv.push.request;

/**
 * One name/value pair of a request: a query parameter of PushResponse or a form part of
 * MultipartProducer.
 */
public final class FormField
{
    private final String name;
    private final String value;

    public FormField(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }
}
