/*
 * STAND-IN, not the real library. Stand-in for net.zetetic.database.sqlcipher.SupportOpenHelperFactory
 * of SQLCipher for Android (net.zetetic:sqlcipher-android 4.6.x). NO ENCRYPTION: Room's storage is
 * handed on to androidx.sqlite's FrameworkSQLiteOpenHelperFactory (platform SQLite).
 *
 * The key keeps its meaning (see CipherKeys): it is checked on the connection being opened, in
 * onConfigure, before Room's own callbacks run; another key throws SQLiteDatabaseCorruptException
 * ("file is not a database"). A new file remembers the key it was created with.
 */
package net.zetetic.database.sqlcipher;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    private final byte[] password;

    public SupportOpenHelperFactory(byte[] password) {
        this.password = password == null ? new byte[0] : password.clone();
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        KeyedCallback callback = new KeyedCallback(configuration.callback, password,
                configuration.name == null ? ":memory:" : configuration.name);
        return new FrameworkSQLiteOpenHelperFactory().create(new SupportSQLiteOpenHelper.Configuration(
                configuration.context, configuration.name, callback,
                configuration.useNoBackupDirectory, configuration.allowDataLossOnRecovery));
    }

    private static final class KeyedCallback extends SupportSQLiteOpenHelper.Callback {
        private final SupportSQLiteOpenHelper.Callback delegate;
        private final byte[] key;
        private final String name;
        private boolean fresh;

        KeyedCallback(SupportSQLiteOpenHelper.Callback delegate, byte[] key, String name) {
            super(delegate.version);
            this.delegate = delegate;
            this.key = key;
            this.name = name;
        }

        @Override
        public void onConfigure(SupportSQLiteDatabase db) {
            fresh = CipherKeys.isNew(db);
            if (!fresh && !CipherKeys.fits(CipherKeys.storedHash(db), key)) {
                throw CipherKeys.notADatabase(name);
            }
            delegate.onConfigure(db);
        }

        @Override
        public void onCreate(SupportSQLiteDatabase db) {
            delegate.onCreate(db);
        }

        @Override
        public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            delegate.onUpgrade(db, oldVersion, newVersion);
        }

        @Override
        public void onDowngrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            delegate.onDowngrade(db, oldVersion, newVersion);
        }

        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            if (fresh && CipherKeys.hash(key) != null && !db.isReadOnly()) {
                CipherKeys.store(db, key);
            }
            fresh = false;
            delegate.onOpen(db);
        }

        @Override
        public void onCorruption(SupportSQLiteDatabase db) {
            delegate.onCorruption(db);
        }
    }
}
