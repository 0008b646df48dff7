/*
 * STAND-IN, not the real library. Part of the stand-in for SQLCipher for Android
 * (net.zetetic:sqlcipher-android 4.6.x), whose native library cannot load on the JVM.
 * Only the type the app names in a call is written here.
 */
package net.zetetic.database;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public interface DatabaseErrorHandler {
    void onCorruption(SQLiteDatabase dbObj);
}
