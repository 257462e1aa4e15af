/*
 * Defines greenDAO schema version 5 over five entity tables and creates or drops them all
 * together. Constructing a DaoMaster registers each DAO class, which builds the config map that
 * every new DaoSession clones. DevOpenHelper handles any version change by dropping every table
 * and recreating it, so an upgrade discards all stored rows. newDevSession opens a writable
 * database through that helper and returns a session with session-scoped identity caching.
 */
package com.brinevo.gov.log.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes DevOpenHelper wipe and recreate all tables on the next open.
     */
    public static final int SCHEMA_VERSION = 5;

    /**
     * onCreate passes false, so creation fails if a table already exists.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        InitInfoDao.createTable(db, ifNotExists);
        ExitInfoDao.createTable(db, ifNotExists);
        EventInfoDao.createTable(db, ifNotExists);
        PageInfoDao.createTable(db, ifNotExists);
        PriorityConfigDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        InitInfoDao.dropTable(db, ifExists);
        ExitInfoDao.dropTable(db, ifExists);
        EventInfoDao.dropTable(db, ifExists);
        PageInfoDao.dropTable(db, ifExists);
        PriorityConfigDao.dropTable(db, ifExists);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, running onCreate or onUpgrade first when
        // needed.
        Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each DAO must be registered here. DaoSession looks up every class in daoConfigMap and calls
     * clone() on the result, so a missing registration throws a NullPointerException there.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(InitInfoDao.class);
        registerDaoClass(ExitInfoDao.class);
        registerDaoClass(EventInfoDao.class);
        registerDaoClass(PageInfoDao.class);
        registerDaoClass(PriorityConfigDao.class);
    }

    public DaoSession newSession() {
        // A session-scoped identity cache returns the same object instance for a row loaded again
        // within this session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            DaoMaster.createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }

}
