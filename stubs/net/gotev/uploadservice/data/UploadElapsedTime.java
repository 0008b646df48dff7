/*
 * STAND-IN, not the real library. Part of a small working replacement for Android Upload Service
 * (net.gotev:uploadservice 4.x with uploadservice-okhttp, not served here): the members the app
 * calls. MultipartUploadRequest really sends the multipart POST with OkHttp and calls the
 * RequestObserverDelegate callbacks on the main thread. No service, no notifications.
 */
package net.gotev.uploadservice.data;

public final class UploadElapsedTime {
    private final int totalSeconds;

    public UploadElapsedTime(int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public int getTotalSeconds() {
        return totalSeconds;
    }
}
