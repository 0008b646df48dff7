/*
 * STAND-IN, not the real library. Plain stand-in for the in-app review API of Play Core
 * (com.google.android.play:review). See ReviewManager.
 */
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
        };
    }
}
