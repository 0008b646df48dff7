/*
 * STAND-IN, not the real library. Part of a small working replacement for Android Upload Service
 * (net.gotev:uploadservice 4.x with uploadservice-okhttp, not served here): the members the app
 * calls. MultipartUploadRequest really sends the multipart POST with OkHttp and calls the
 * RequestObserverDelegate callbacks on the main thread. No service, no notifications.
 */
package net.gotev.uploadservice.network;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

public final class ServerResponse {
    private final int code;
    private final byte[] body;
    private final LinkedHashMap<String, String> headers;

    public ServerResponse(int code, byte[] body, LinkedHashMap<String, String> headers) {
        this.code = code;
        this.body = body;
        this.headers = headers;
    }

    public int getCode() {
        return code;
    }

    public byte[] getBody() {
        return body;
    }

    public String getBodyString() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public LinkedHashMap<String, String> getHeaders() {
        return headers;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 400;
    }
}
