/*
 * Abstract push request that collects named query parameters in insertion order and holds the
 * callback it reports to. Subclasses supply the HTTP method, the final URL built from a base URL,
 * a name and the parsing of the reply body. The sending code reads getParams and the callback.
 */
package com.lorbemex.suv.push.core.rpc;

import com.lorbemex.suv.push.request.FormField;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every push server request. It keeps the query parameters in the order they were added
 * and the callback that LocatorBase reports to; the parsed reply lands in the subclass's fields.
 */
public abstract class PushResponse
{
    /**
     * Package-private with no getter, so only code in this package reads it; it is set once in the
     * constructor.
     */
    final PushCallback callback;
    private final ArrayList<FormField> params = new ArrayList<FormField>();

    protected PushResponse(PushCallback callback)
    {
        this.callback = callback;
    }

    public abstract HttpMethod getMethod();

    public abstract String buildUrl(String baseUrl);

    public abstract String getName();

    public abstract boolean parseResponse(String body);

    /**
     * A name added again replaces its value in place, so one request object can be filled and
     * sent more than once.
     */
    protected void addStringParam(String name, String value)
    {
        // Exact, case-sensitive name match by linear scan. Adding a, then b, then a again keeps
        // the order [a, b], with a holding its newer value.
        for (int i = 0; i < params.size(); i++)
        {
            if (params.get(i).getName().equals(name))
            {
                params.set(i, new FormField(name, value));
                return;
            }
        }
        params.add(new FormField(name, value));
    }

    protected void addNumberParam(String name, long value)
    {
        addStringParam(name, String.valueOf(value));
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes alter this request's
     * parameters.
     */
    public List<FormField> getParams()
    {
        return params;
    }
}
