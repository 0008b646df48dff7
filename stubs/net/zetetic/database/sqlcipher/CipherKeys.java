/*
 * STAND-IN, not the real library. Part of the stand-in for SQLCipher for Android
 * (net.zetetic:sqlcipher-android 4.6.x): NO ENCRYPTION. The data is stored in plain SQLite.
 *
 * What a key means is kept: a database created with a non-empty key remembers a SHA-256 hash of
 * that key in a one-row table of its own (stand_in_key), so the key goes with the file when the
 * file is copied or renamed, as an encrypted file would. A database without that table is a plain
 * one (key ""). Opening with any other key fails as SQLCipher fails: "file is not a database".
 */
package net.zetetic.database.sqlcipher;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

final class CipherKeys {
    static final String TABLE = "stand_in_key";

    private CipherKeys() {
    }

    /** Hash of a key; null for the empty key, which means "not encrypted". */
    static String hash(byte[] key) {
        if (key == null || key.length == 0) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update("stand-in sqlcipher key\0".getBytes(StandardCharsets.UTF_8));
            byte[] out = digest.digest(key);
            StringBuilder hex = new StringBuilder();
            for (byte b : out) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] bytes(String password) {
        return password == null ? new byte[0] : password.getBytes(StandardCharsets.UTF_8);
    }

    /** True when the file holds a database already (it exists and is not empty). */
    static boolean exists(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    /** The stored key hash of an existing file, read on a separate read-only connection. */
    static String storedHash(File file) {
        try {
            return storedHash(file, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            // A read-only connection cannot set up the shared memory a WAL database needs when no
            // other connection has it open; a read-write one can.
            return storedHash(file, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE);
        }
    }

    private static String storedHash(File file, int mode) {
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                file.getPath(), null, mode | android.database.sqlite.SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        try {
            return storedHash(db, "main");
        } finally {
            db.close();
        }
    }

    static String storedHash(android.database.sqlite.SQLiteDatabase db, String schema) {
        Cursor exists = db.rawQuery("SELECT count(*) FROM " + schema + ".sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{TABLE});
        try {
            if (!exists.moveToFirst() || exists.getInt(0) == 0) {
                return null;
            }
        } finally {
            exists.close();
        }
        Cursor c = db.rawQuery("SELECT hash FROM " + schema + "." + TABLE + " LIMIT 1", null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** Writes (or with the empty key removes) the key of the given schema of an open database. */
    static void store(android.database.sqlite.SQLiteDatabase db, String schema, byte[] key) {
        String hash = hash(key);
        db.execSQL("DROP TABLE IF EXISTS " + schema + "." + TABLE);
        if (hash != null) {
            db.execSQL("CREATE TABLE " + schema + "." + TABLE + " (hash TEXT NOT NULL)");
            db.execSQL("INSERT INTO " + schema + "." + TABLE + " (hash) VALUES (?)", new Object[]{hash});
        }
    }

    /** Fails like SQLCipher when the key does not fit the existing file. */
    static void check(File file, byte[] key) {
        if (!exists(file)) {
            return;
        }
        String stored = storedHash(file);
        String given = hash(key);
        if (stored == null ? given != null : !stored.equals(given)) {
            throw notADatabase(file);
        }
    }

    static SQLiteDatabaseCorruptException notADatabase(File file) {
        return new SQLiteDatabaseCorruptException("file is not a database (code 26 SQLITE_NOTADB): " + file
                + " (stand-in SQLCipher: wrong key)");
    }

    static boolean same(byte[] a, byte[] b) {
        return Arrays.equals(a == null ? new byte[0] : a, b == null ? new byte[0] : b);
    }
}
