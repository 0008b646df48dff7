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

public final class UploadNotificationStatusConfig {
    private final String title;
    private final String message;
    private final int iconResourceID;
    private final int iconColorResourceID;
    private final Bitmap largeIcon;
    private final PendingIntent onClickIntent;
    private final ArrayList<UploadNotificationAction> actions;
    private final boolean clearOnAction;
    private final boolean autoClear;

    public UploadNotificationStatusConfig(String title, String message) {
        this(title, message, android.R.drawable.ic_menu_upload, 0, null, null, new ArrayList<UploadNotificationAction>(3), false, false);
    }

    public UploadNotificationStatusConfig(String title, String message, int iconResourceID, int iconColorResourceID,
                                          Bitmap largeIcon, PendingIntent onClickIntent,
                                          ArrayList<UploadNotificationAction> actions, boolean clearOnAction,
                                          boolean autoClear) {
        this.title = title;
        this.message = message;
        this.iconResourceID = iconResourceID;
        this.iconColorResourceID = iconColorResourceID;
        this.largeIcon = largeIcon;
        this.onClickIntent = onClickIntent;
        this.actions = actions;
        this.clearOnAction = clearOnAction;
        this.autoClear = autoClear;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
