/*
 * STAND-IN, not the real library. Stand-in for net.zetetic.database.sqlcipher.SupportOpenHelperFactory
 * of SQLCipher for Android (net.zetetic:sqlcipher-android 4.6.x). NO ENCRYPTION: Room's storage is
 * handed on to androidx.sqlite's FrameworkSQLiteOpenHelperFactory (platform SQLite).
 *
 * The key keeps its meaning (see CipherKeys): opening an existing file with another key throws
 * SQLiteDatabaseCorruptException ("file is not a database") before Room touches the file; a new
 * file remembers the key it was created with.
 */
package net.zetetic.database.sqlcipher;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.io.File;

public class SupportOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    private final byte[] password;

    public SupportOpenHelperFactory(byte[] password) {
        this.password = password == null ? new byte[0] : password.clone();
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        SupportSQLiteOpenHelper delegate = new FrameworkSQLiteOpenHelperFactory().create(configuration);
        File file = configuration.name == null ? null : configuration.context.getDatabasePath(configuration.name);
        return new KeyedOpenHelper(delegate, file, password);
    }

    private static final class KeyedOpenHelper implements SupportSQLiteOpenHelper {
        private final SupportSQLiteOpenHelper delegate;
        private final File file;
        private final byte[] key;
        /** Set once the key was checked; Room asks for the database on every query. */
        private volatile boolean verified;

        KeyedOpenHelper(SupportSQLiteOpenHelper delegate, File file, byte[] key) {
            this.delegate = delegate;
            this.file = file;
            this.key = key;
        }

        @Override
        public String getDatabaseName() {
            return delegate.getDatabaseName();
        }

        @Override
        public void setWriteAheadLoggingEnabled(boolean enabled) {
            delegate.setWriteAheadLoggingEnabled(enabled);
        }

        @Override
        public SupportSQLiteDatabase getWritableDatabase() {
            boolean existed = beforeOpen();
            return afterOpen(delegate.getWritableDatabase(), existed);
        }

        @Override
        public SupportSQLiteDatabase getReadableDatabase() {
            boolean existed = beforeOpen();
            return afterOpen(delegate.getReadableDatabase(), existed);
        }

        @Override
        public void close() {
            verified = false;
            delegate.close();
        }

        private boolean beforeOpen() {
            if (file == null || verified) {
                return true;
            }
            CipherKeys.check(file, key);
            return CipherKeys.exists(file);
        }

        private SupportSQLiteDatabase afterOpen(SupportSQLiteDatabase db, boolean existed) {
            String hash = CipherKeys.hash(key);
            if (!existed && hash != null && !db.isReadOnly()) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + CipherKeys.TABLE + " (hash TEXT NOT NULL)");
                db.execSQL("DELETE FROM " + CipherKeys.TABLE);
                db.execSQL("INSERT INTO " + CipherKeys.TABLE + " (hash) VALUES (?)", new Object[]{hash});
            }
            verified = true;
            return db;
        }
    }
}
