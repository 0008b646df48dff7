/*
 * STAND-IN, not the real library. Part of the stand-in for SQLCipher for Android
 * (net.zetetic:sqlcipher-android 4.6.x): NO ENCRYPTION. The app only receives this type in its
 * SQLiteDatabaseHook callbacks and calls nothing on it.
 */
package net.zetetic.database.sqlcipher;

public final class SQLiteConnection {
    SQLiteConnection() {
    }
}
