/*
 * STAND-IN, not the real library. Part of a small working replacement for Android Upload Service
 * (net.gotev:uploadservice 4.x with uploadservice-okhttp, not served here): the members the app
 * calls. MultipartUploadRequest really sends the multipart POST with OkHttp and calls the
 * RequestObserverDelegate callbacks on the main thread. No service, no notifications.
 */
package net.gotev.uploadservice.data;

import android.app.PendingIntent;
import android.graphics.Bitmap;

import java.util.ArrayList;

/** No notifications are shown, so nothing is kept. */
public final class UploadNotificationStatusConfig {
    public UploadNotificationStatusConfig(String title, String message) {
    }

    public UploadNotificationStatusConfig(String title, String message, int iconResourceID, int iconColorResourceID,
                                          Bitmap largeIcon, PendingIntent onClickIntent,
                                          ArrayList<UploadNotificationAction> actions, boolean clearOnAction,
                                          boolean autoClear) {
    }
}
