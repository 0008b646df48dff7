/*
 * STAND-IN, not the real library. Part of a small working replacement for Android Upload Service
 * (net.gotev:uploadservice 4.x with uploadservice-okhttp, not served here): the members the app
 * calls. MultipartUploadRequest really sends the multipart POST with OkHttp and calls the
 * RequestObserverDelegate callbacks on the main thread. No service, no notifications.
 */
package net.gotev.uploadservice;

import android.app.Application;

import net.gotev.uploadservice.data.RetryPolicyConfig;
import net.gotev.uploadservice.okhttp.OkHttpStack;

public final class UploadServiceConfig {
    private static String defaultNotificationChannel;
    private static OkHttpStack httpStack = new OkHttpStack();

    private UploadServiceConfig() {
    }

    public static void initialize(Application context, String defaultNotificationChannel, boolean debug) {
        UploadServiceConfig.defaultNotificationChannel = defaultNotificationChannel;
    }

    public static String getDefaultNotificationChannel() {
        return defaultNotificationChannel;
    }

    public static OkHttpStack getHttpStack() {
        return httpStack;
    }

    public static void setHttpStack(OkHttpStack httpStack) {
        UploadServiceConfig.httpStack = httpStack;
    }

    /** No retries are made (see UploadRequest), so the policy is not kept. */
    public static void setRetryPolicy(RetryPolicyConfig retryPolicy) {
    }
}
