/*
 * STAND-IN, not the real library. Part of a small working replacement for Android Upload Service
 * (net.gotev:uploadservice 4.x with uploadservice-okhttp, not served here): the members the app
 * calls. MultipartUploadRequest really sends the multipart POST with OkHttp and calls the
 * RequestObserverDelegate callbacks on the main thread. No service, no notifications.
 */
package net.gotev.uploadservice.network;

import java.nio.charset.StandardCharsets;

public final class ServerResponse {
    private final int code;
    private final byte[] body;

    public ServerResponse(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBodyString() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 400;
    }
}
