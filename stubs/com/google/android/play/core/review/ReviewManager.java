/*
 * STAND-IN, not the real library. Plain stand-in for the in-app review API of Play Core
 * (com.google.android.play:review), which needs the Play Store. The app only keeps the manager
 * in a field and calls nothing on it, so it has no members here.
 */
package com.google.android.play.core.review;

public interface ReviewManager {
}
