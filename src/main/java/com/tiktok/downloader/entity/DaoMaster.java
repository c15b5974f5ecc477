/*
 * Owns the database schema for the two entity tables and hands out DaoSession objects. The static
 * createAllTables and dropAllTables run the DDL for each DAO. The OpenHelper subclasses call them
 * when the database file is created or its version changes. The constructor registers both DAO
 * classes so that each new session can clone their configs.
 */
package com.tiktok.downloader.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to the open helper; raising it makes the helper call onUpgrade on an existing
     * database.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database tables using DAOs.
     */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        DownloadInfoDao.createTable(db, ifNotExists);
        AuthorInfoDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        DownloadInfoDao.dropTable(db, ifExists);
        AuthorInfoDao.dropTable(db, ifExists);
    }

    /**
     * Creates the tables on first open but leaves onUpgrade to subclasses.
     */
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false suffices here because the tables have just been dropped or never existed when
            // onCreate runs.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all tables on upgrade!
     */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in both tables is lost; ifExists is true so the drop still succeeds if a
            // table was never created.
            dropAllTables(db, true);
            onCreate(db);
        }

    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Registration builds the daoConfigMap entry for each DAO class, which DaoSession later
     * clones.
     */
    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DownloadInfoDao.class);
        registerDaoClass(AuthorInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The Session identity scope keeps one cached object per key for the lifetime of the
        // session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static DaoSession newDevSession(Context context, String name) {
        org.greenrobot.greendao.database.Database
                db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

}
