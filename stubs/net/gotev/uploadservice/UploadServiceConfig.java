/*
 * STAND-IN, not the real library. Part of a small working replacement for Android Upload Service
 * (net.gotev:uploadservice 4.x with uploadservice-okhttp, not served here): the members the app
 * calls. MultipartUploadRequest really sends the multipart POST with OkHttp and calls the
 * RequestObserverDelegate callbacks on the main thread. No service, no notifications.
 */
package net.gotev.uploadservice;

import android.app.Application;

import net.gotev.uploadservice.data.RetryPolicyConfig;
import net.gotev.uploadservice.network.HttpStack;
import net.gotev.uploadservice.okhttp.OkHttpStack;

public final class UploadServiceConfig {
    private static String defaultNotificationChannel;
    private static boolean debug;
    private static HttpStack httpStack;
    private static RetryPolicyConfig retryPolicy = new RetryPolicyConfig(1, 100, 2, 3);

    private UploadServiceConfig() {
    }

    public static void initialize(Application context, String defaultNotificationChannel, boolean debug) {
        UploadServiceConfig.defaultNotificationChannel = defaultNotificationChannel;
        UploadServiceConfig.debug = debug;
    }

    public static String getDefaultNotificationChannel() {
        return defaultNotificationChannel;
    }

    public static HttpStack getHttpStack() {
        if (httpStack == null) {
            httpStack = new OkHttpStack();
        }
        return httpStack;
    }

    public static void setHttpStack(HttpStack httpStack) {
        UploadServiceConfig.httpStack = httpStack;
    }

    public static RetryPolicyConfig getRetryPolicy() {
        return retryPolicy;
    }

    public static void setRetryPolicy(RetryPolicyConfig retryPolicy) {
        UploadServiceConfig.retryPolicy = retryPolicy;
    }
}
