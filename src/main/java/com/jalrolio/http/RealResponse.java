package com.jalrolio.http;

import java.io.InputStream;

/**
 * Plain holder filled by the HTTP layer. Fields left unset keep Java defaults: 0 for numbers and
 * null for streams and the exception.
 */
public class RealResponse {

    /**
     * the response code from the server
     */
    public int code;
    /**
     * the content length
     */
    public long contentLength;

    /**
     * the inputstream for the data response
     */
    public InputStream inputStream;

    /**
     * the error stream
     */
    public InputStream errorStream;

    /**
     * the exception encountered.
     */
    public Exception exception;
}
