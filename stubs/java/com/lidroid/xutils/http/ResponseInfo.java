// Stand-in for xUtils 2 ResponseInfo: the answer of a request (body, HTTP status and reason phrase).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;
    public final int statusCode;
    public final String reasonPhrase;
    /** There is no response cache here, so this stays false. */
    public boolean resultFormCache;

    public ResponseInfo(T result, int statusCode, String reasonPhrase) {
        this.result = result;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }
}
