/*
 * STAND-IN, not the real library. Part of the stand-in for SQLCipher for Android
 * (net.zetetic:sqlcipher-android 4.6.x): NO ENCRYPTION. The data is stored in plain SQLite.
 *
 * What a key means is kept: a database created with a non-empty key remembers a SHA-256 hash of
 * that key in a one-row table of its own (stand_in_key), so the key goes with the file when the
 * file is copied or renamed, as an encrypted file would. A database without that table is a plain
 * one (key ""). Opening with any other key fails as SQLCipher fails: "file is not a database".
 * The key is checked on the connection being opened (no second connection to the file).
 */
package net.zetetic.database.sqlcipher;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import androidx.sqlite.db.SupportSQLiteDatabase;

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

    /**
     * True when the schema holds nothing yet (the platform's own android_metadata aside): a new
     * database, which takes the key it is given.
     */
    static boolean isNew(android.database.sqlite.SQLiteDatabase db, String schema) {
        return count(db.rawQuery("SELECT count(*) FROM " + schema + ".sqlite_master WHERE name <> 'android_metadata'", null)) == 0;
    }

    static boolean isNew(SupportSQLiteDatabase db) {
        return count(db.query("SELECT count(*) FROM main.sqlite_master WHERE name <> 'android_metadata'")) == 0;
    }

    static String storedHash(android.database.sqlite.SQLiteDatabase db, String schema) {
        if (count(db.rawQuery("SELECT count(*) FROM " + schema + ".sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{TABLE})) == 0) {
            return null;
        }
        return first(db.rawQuery("SELECT hash FROM " + schema + "." + TABLE + " LIMIT 1", null));
    }

    static String storedHash(SupportSQLiteDatabase db) {
        if (count(db.query("SELECT count(*) FROM main.sqlite_master WHERE type = 'table' AND name = ?",
                new Object[]{TABLE})) == 0) {
            return null;
        }
        return first(db.query("SELECT hash FROM main." + TABLE + " LIMIT 1"));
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

    static void store(SupportSQLiteDatabase db, byte[] key) {
        String hash = hash(key);
        db.execSQL("DROP TABLE IF EXISTS main." + TABLE);
        if (hash != null) {
            db.execSQL("CREATE TABLE main." + TABLE + " (hash TEXT NOT NULL)");
            db.execSQL("INSERT INTO main." + TABLE + " (hash) VALUES (?)", new Object[]{hash});
        }
    }

    static boolean fits(String stored, byte[] key) {
        String given = hash(key);
        return stored == null ? given == null : stored.equals(given);
    }

    static SQLiteDatabaseCorruptException notADatabase(String path) {
        return new SQLiteDatabaseCorruptException("file is not a database (code 26 SQLITE_NOTADB): " + path
                + " (stand-in SQLCipher: wrong key)");
    }

    static boolean same(byte[] a, byte[] b) {
        return Arrays.equals(a == null ? new byte[0] : a, b == null ? new byte[0] : b);
    }

    private static int count(Cursor c) {
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    private static String first(Cursor c) {
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
