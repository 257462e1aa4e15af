package com.brinevo.gov.log.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brinevo.gov.log.greendao.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the log database at DaoMaster.SCHEMA_VERSION. An older version is upgraded by recreating
 * the tables, so rows not yet uploaded are lost.
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
