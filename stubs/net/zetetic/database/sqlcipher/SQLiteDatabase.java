/*
 * STAND-IN, not the real library. Stand-in for net.zetetic.database.sqlcipher.SQLiteDatabase of
 * SQLCipher for Android (net.zetetic:sqlcipher-android 4.6.x), whose native library cannot load
 * on the JVM. NO ENCRYPTION: storage is handed on to the platform SQLite
 * (android.database.sqlite.SQLiteDatabase) and the file is plain SQLite.
 *
 * What a key means is kept (see CipherKeys): a wrong key fails to open with "file is not a
 * database"; PRAGMA rekey, and ATTACH ... KEY with SELECT sqlcipher_export(...), change it.
 * Only the members the app calls are written.
 */
package net.zetetic.database.sqlcipher;

import android.database.Cursor;

import net.zetetic.database.DatabaseErrorHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SQLiteDatabase {
    public static final int CREATE_IF_NECESSARY = android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY;

    /** Used only as a parameter type: the stand-in makes plain cursors. */
    public interface CursorFactory {
    }

    private static final Pattern PRAGMA_KEY = Pattern.compile("(?is)^PRAGMA\\s+(key|rekey)\\s*=\\s*([\"'])(.*)\\2$");
    private static final Pattern ATTACH = Pattern.compile(
            "(?is)^ATTACH\\s+(?:DATABASE\\s+)?'((?:[^']|'')*)'\\s+AS\\s+(\\w+)(?:\\s+KEY\\s+'((?:[^']|'')*)')?$");
    private static final Pattern EXPORT = Pattern.compile("(?is)^SELECT\\s+sqlcipher_export\\s*\\(\\s*'(\\w+)'\\s*\\)$");
    private static final Pattern CREATE = Pattern.compile(
            "(?is)^(CREATE\\s+(?:UNIQUE\\s+)?(?:TABLE|INDEX|VIEW|TRIGGER)\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?)");

    private final android.database.sqlite.SQLiteDatabase db;
    private final String path;
    private byte[] key;
    private final Map<String, byte[]> attachedKeys = new HashMap<>();

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db, String path, byte[] key) {
        this.db = db;
        this.path = path;
        this.key = key;
    }

    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags,
                                              SQLiteDatabaseHook hook) {
        byte[] key = CipherKeys.bytes(password);
        // The hooks get an empty connection object that can run no SQL, while the library passes
        // the connection being keyed.
        SQLiteConnection connection = new SQLiteConnection();
        if (hook != null) {
            hook.preKey(connection);
        }
        android.database.sqlite.SQLiteDatabase platform = android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags);
        try {
            if (CipherKeys.isNew(platform, "main")) {
                if (CipherKeys.hash(key) != null) {
                    CipherKeys.store(platform, "main", key);
                }
            } else if (!CipherKeys.fits(CipherKeys.storedHash(platform, "main"), key)) {
                throw CipherKeys.notADatabase(path);
            }
        } catch (RuntimeException e) {
            platform.close();
            throw e;
        }
        if (hook != null) {
            hook.postKey(connection);
        }
        return new SQLiteDatabase(platform, path, key);
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, String password, CursorFactory factory,
                                                      DatabaseErrorHandler errorHandler, SQLiteDatabaseHook hook) {
        return openDatabase(path, password, factory, CREATE_IF_NECESSARY, hook);
    }

    public void execSQL(String sql) {
        if (!cipherStatement(sql)) {
            db.execSQL(sql);
        }
    }

    /** The app passes only the cipher statements (key, rekey, sqlcipher_export) here. */
    public void rawExecSQL(String sql) {
        execSQL(sql);
    }

    /** Handles PRAGMA key / rekey, ATTACH ... KEY and sqlcipher_export; false for any other SQL. */
    private boolean cipherStatement(String sql) {
        String statement = sql.trim();
        while (statement.endsWith(";")) {
            statement = statement.substring(0, statement.length() - 1).trim();
        }
        Matcher m = PRAGMA_KEY.matcher(statement);
        if (m.matches()) {
            // A raw key written as x'...' inside the quotes is taken here as passphrase text,
            // while SQLCipher reads it as a hex key.
            byte[] value = CipherKeys.bytes(unquote(m.group(3), m.group(2).charAt(0)));
            if (m.group(1).equalsIgnoreCase("key")) {
                if (!CipherKeys.same(value, key)) {
                    throw CipherKeys.notADatabase(path);
                }
            } else {
                rekey(value);
            }
            return true;
        }
        m = ATTACH.matcher(statement);
        if (m.matches()) {
            attach(unquote(m.group(1), '\''), m.group(2), m.group(3) == null ? key : CipherKeys.bytes(unquote(m.group(3), '\'')));
            return true;
        }
        m = EXPORT.matcher(statement);
        if (m.matches()) {
            export(m.group(1));
            return true;
        }
        return false;
    }

    public int getVersion() {
        return db.getVersion();
    }

    public void setVersion(int version) {
        db.setVersion(version);
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public void close() {
        db.close();
    }

    /** As in SQLCipher, the rekey is written at once, committing a transaction that is open. */
    private void rekey(byte[] newKey) {
        if (db.inTransaction()) {
            db.execSQL("COMMIT");
        }
        CipherKeys.store(db, "main", newKey);
        key = newKey;
    }

    private void attach(String file, String alias, byte[] attachKey) {
        db.execSQL("ATTACH DATABASE ? AS " + alias, new Object[]{file});
        if (CipherKeys.isNew(db, alias)) {
            if (CipherKeys.hash(attachKey) != null) {
                CipherKeys.store(db, alias, attachKey);
            }
        } else if (!CipherKeys.fits(CipherKeys.storedHash(db, alias), attachKey)) {
            db.execSQL("DETACH DATABASE " + alias);
            throw CipherKeys.notADatabase(file);
        }
        attachedKeys.put(alias, attachKey);
    }

    /** Copies schema and data of main into the attached database, as sqlcipher_export does. */
    private void export(String alias) {
        if (!attachedKeys.containsKey(alias)) {
            throw new android.database.sqlite.SQLiteException("unknown database " + alias);
        }
        List<String[]> objects = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT type, name, sql FROM main.sqlite_master WHERE sql IS NOT NULL"
                + " AND name NOT LIKE 'sqlite_%' AND name <> ?"
                + " ORDER BY CASE type WHEN 'table' THEN 0 WHEN 'index' THEN 1 ELSE 2 END", new String[]{CipherKeys.TABLE});
        try {
            while (c.moveToNext()) {
                objects.add(new String[]{c.getString(0), c.getString(1), c.getString(2)});
            }
        } finally {
            c.close();
        }
        db.beginTransaction();
        try {
            for (String[] object : objects) {
                Matcher m = CREATE.matcher(object[2]);
                if (!m.find()) {
                    continue;
                }
                db.execSQL(m.group(1) + alias + "." + object[2].substring(m.end()));
                if (object[0].equals("table")) {
                    String name = "\"" + object[1].replace("\"", "\"\"") + "\"";
                    db.execSQL("INSERT INTO " + alias + "." + name + " SELECT * FROM main." + name);
                }
            }
            if (hasTable("main", "sqlite_sequence") && hasTable(alias, "sqlite_sequence")) {
                db.execSQL("DELETE FROM " + alias + ".sqlite_sequence");
                db.execSQL("INSERT INTO " + alias + ".sqlite_sequence SELECT * FROM main.sqlite_sequence");
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private boolean hasTable(String schema, String table) {
        Cursor c = db.rawQuery("SELECT count(*) FROM " + schema + ".sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    private static String unquote(String text, char quote) {
        return text.replace(String.valueOf(quote) + quote, String.valueOf(quote));
    }
}
