/*
 * The name() strings of these constants become the HTTP request method.
 */
package com.lorbemex.suv.push.core.rpc;

/**
 * HTTP verb of a push server request; LocatorBase sends it as the request method.
 */
public enum HttpMethod
{
    GET, POST
}
