/*
 * STAND-IN, not the real library. Part of the stand-in for SQLCipher for Android
 * (net.zetetic:sqlcipher-android 4.6.x), whose native library cannot load on the JVM.
 * Used only as a parameter type: the app passes null.
 */
package net.zetetic.database;

public interface DatabaseErrorHandler {
}
