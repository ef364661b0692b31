/*
 * greenDAO entry point for the local database: it fixes the schema version, registers the Friend,
 * EventExt and Stock DAOs, and builds DaoSession objects from their configs. OpenHelper creates
 * all three tables on first open and DevOpenHelper rebuilds them on a version change;
 * newDevSession chains helper, master and session in one call.
 */
package com.syvonix.finochat.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the open helper and the base master; raising it makes the helper run
     * onUpgrade on databases created at an older version.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Same table order as dropAllTables; a new entity needs a line in both methods and a
        // registerDaoClass call in the constructor.
        FriendDao.createTable(db, ifNotExists);
        EventExtDao.createTable(db, ifNotExists);
        StockDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        FriendDao.dropTable(db, ifExists);
        EventExtDao.dropTable(db, ifExists);
        StockDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false, so plain CREATE TABLE statements run and an already existing
            // table makes creation throw.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! */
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
            // ifExists is true so a table absent from the old schema does not make the drop fail;
            // all stored rows are lost before onCreate rebuilds the tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in StandardDatabase so both constructors share one path.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession clones each of these configs from daoConfigMap, so a DAO missing here makes
        // the session constructor throw NullPointerException.
        registerDaoClass(FriendDao.class);
        registerDaoClass(EventExtDao.class);
        registerDaoClass(StockDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to Session identity scope, so each session caches its own entity instances by
        // key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Each call opens a new DevOpenHelper and master, so a schema version change wipes the
        // data on open.
        org.greenrobot.greendao.database.Database db = new DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }

}
