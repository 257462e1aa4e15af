/*
 * Maps EventInfo objects to rows of the EVENT_INFO SQLite table through greenDAO's AbstractDao,
 * keyed by a Long id. createTable and dropTable manage the schema. The two bindValues overloads
 * write an entity's 22 fields into statement parameters 1 to 22. readKey and the readEntity
 * methods read those fields back from cursor columns offset+0 to offset+21. The ordinals in
 * Properties, the column order in CREATE TABLE, the bind indexes and the cursor offsets must all
 * agree: each bind index is the property ordinal plus one. After an insert, updateKeyAfterInsert
 * copies the SQLite row id into the entity so later updates and deletes reach the same row.
 */
package com.brinevo.gov.log.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EVENT_INFO".
 */
public class EventInfoDao extends AbstractDao<EventInfo, Long> {

    /**
     * createTable and dropTable write this name as their own quoted literal rather than reading
     * this constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "EVENT_INFO";

    /**
     * Properties of entity EventInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key (the true argument). Each ordinal
         * is also the cursor offset used in readEntity, and one less than the parameter index used
         * in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property UtmCnt_b = new Property(1, String.class, "utmCnt_b", false, "UTM_CNT_B");
        public final static Property UtmCnt_a = new Property(2, String.class, "utmCnt_a", false, "UTM_CNT_A");
        public final static Property Scr = new Property(3, String.class, "scr", false, "SCR");
        /**
         * MX and MY are the only REAL columns, so they are the only fields bound with bindDouble
         * and read with getDouble.
         */
        public final static Property Mx = new Property(4, Double.class, "mx", false, "MX");
        public final static Property My = new Property(5, Double.class, "my", false, "MY");
        public final static Property Uuid = new Property(6, String.class, "uuid", false, "UUID");
        public final static Property Uid = new Property(7, String.class, "uid", false, "UID");
        public final static Property Evt = new Property(8, String.class, "evt", false, "EVT");
        public final static Property LogType = new Property(9, String.class, "logType", false, "LOG_TYPE");
        public final static Property UtmCnt_c = new Property(10, String.class, "utmCnt_c", false, "UTM_CNT_C");
        public final static Property UtmCnt_d = new Property(11, String.class, "utmCnt_d", false, "UTM_CNT_D");
        public final static Property UtmCnt_e = new Property(12, Long.class, "utmCnt_e", false, "UTM_CNT_E");
        public final static Property LaunchId = new Property(13, Long.class, "launchId", false, "LAUNCH_ID");
        public final static Property UmEventId = new Property(14, String.class, "umEventId", false, "UM_EVENT_ID");
        /**
         * Priority is an Integer in Java but an INTEGER column in SQLite; bindValues widens it
         * through bindLong and readEntity reads it back with getInt.
         */
        public final static Property Priority = new Property(15, Integer.class, "priority", false, "PRIORITY");
        public final static Property Bdata = new Property(16, String.class, "bdata", false, "BDATA");
        public final static Property Tech = new Property(17, String.class, "tech", false, "TECH");
        public final static Property CreateTime = new Property(18, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property Lver = new Property(19, String.class, "lver", false, "LVER");
        public final static Property Os = new Property(20, String.class, "os", false, "OS");
        public final static Property PhoneModel = new Property(21, String.class, "phoneModel", false, "PHONE_MODEL");
    }


    /**
     * Builds the DAO from a config alone, with no session passed to the base class.
     */
    public EventInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning session to the base class along with the table config.
     */
    public EventInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table is already there; with
        // false SQLite rejects the statement if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY AUTOINCREMENT, so when parameter 1 is left NULL SQLite picks a
        // new row id that is never reused. Every other column is nullable and has no default.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_INFO\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UTM_CNT_B\" TEXT," + // 1: utmCnt_b
                "\"UTM_CNT_A\" TEXT," + // 2: utmCnt_a
                "\"SCR\" TEXT," + // 3: scr
                "\"MX\" REAL," + // 4: mx
                "\"MY\" REAL," + // 5: my
                "\"UUID\" TEXT," + // 6: uuid
                "\"UID\" TEXT," + // 7: uid
                "\"EVT\" TEXT," + // 8: evt
                "\"LOG_TYPE\" TEXT," + // 9: logType
                "\"UTM_CNT_C\" TEXT," + // 10: utmCnt_c
                "\"UTM_CNT_D\" TEXT," + // 11: utmCnt_d
                "\"UTM_CNT_E\" INTEGER," + // 12: utmCnt_e
                "\"LAUNCH_ID\" INTEGER," + // 13: launchId
                "\"UM_EVENT_ID\" TEXT," + // 14: umEventId
                "\"PRIORITY\" INTEGER," + // 15: priority
                "\"BDATA\" TEXT," + // 16: bdata
                "\"TECH\" TEXT," + // 17: tech
                "\"CREATE_TIME\" INTEGER," + // 18: createTime
                "\"LVER\" TEXT," + // 19: lver
                "\"OS\" TEXT," + // 20: os
                "\"PHONE_MODEL\" TEXT);"); // 21: phoneModel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists avoids an SQLite error when the table is missing; the drop removes every stored
        // event row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EventInfo entity) {
        // The null checks below skip binding a parameter when its field is null, so clearing first
        // is what makes that parameter NULL; on a reused statement it would otherwise keep the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL so SQLite generates the key on insert, while a
        // non-null id is inserted as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String utmCnt_b = entity.getUtmCnt_b();
        if (utmCnt_b != null) {
            stmt.bindString(2, utmCnt_b);
        }
 
        String utmCnt_a = entity.getUtmCnt_a();
        if (utmCnt_a != null) {
            stmt.bindString(3, utmCnt_a);
        }
 
        String scr = entity.getScr();
        if (scr != null) {
            stmt.bindString(4, scr);
        }
 
        Double mx = entity.getMx();
        if (mx != null) {
            stmt.bindDouble(5, mx);
        }
 
        Double my = entity.getMy();
        if (my != null) {
            stmt.bindDouble(6, my);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(7, uuid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(8, uid);
        }
 
        String evt = entity.getEvt();
        if (evt != null) {
            stmt.bindString(9, evt);
        }
 
        String logType = entity.getLogType();
        if (logType != null) {
            stmt.bindString(10, logType);
        }
 
        String utmCnt_c = entity.getUtmCnt_c();
        if (utmCnt_c != null) {
            stmt.bindString(11, utmCnt_c);
        }
 
        String utmCnt_d = entity.getUtmCnt_d();
        if (utmCnt_d != null) {
            stmt.bindString(12, utmCnt_d);
        }
 
        Long utmCnt_e = entity.getUtmCnt_e();
        if (utmCnt_e != null) {
            stmt.bindLong(13, utmCnt_e);
        }
 
        Long launchId = entity.getLaunchId();
        if (launchId != null) {
            stmt.bindLong(14, launchId);
        }
 
        String umEventId = entity.getUmEventId();
        if (umEventId != null) {
            stmt.bindString(15, umEventId);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            // The int is widened to long here because the statement has no int binder; the value
            // is unchanged.
            stmt.bindLong(16, priority);
        }
 
        String bdata = entity.getBdata();
        if (bdata != null) {
            stmt.bindString(17, bdata);
        }
 
        String tech = entity.getTech();
        if (tech != null) {
            stmt.bindString(18, tech);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(19, createTime);
        }
 
        String lver = entity.getLver();
        if (lver != null) {
            stmt.bindString(20, lver);
        }
 
        String os = entity.getOs();
        if (os != null) {
            stmt.bindString(21, os);
        }
 
        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(22, phoneModel);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EventInfo entity) {
        // Binds the same 22 parameters in the same order as the DatabaseStatement overload, but on
        // a raw Android SQLiteStatement. Both overloads must be changed together whenever a column
        // is added or moved.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String utmCnt_b = entity.getUtmCnt_b();
        if (utmCnt_b != null) {
            stmt.bindString(2, utmCnt_b);
        }
 
        String utmCnt_a = entity.getUtmCnt_a();
        if (utmCnt_a != null) {
            stmt.bindString(3, utmCnt_a);
        }
 
        String scr = entity.getScr();
        if (scr != null) {
            stmt.bindString(4, scr);
        }
 
        Double mx = entity.getMx();
        if (mx != null) {
            stmt.bindDouble(5, mx);
        }
 
        Double my = entity.getMy();
        if (my != null) {
            stmt.bindDouble(6, my);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(7, uuid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(8, uid);
        }
 
        String evt = entity.getEvt();
        if (evt != null) {
            stmt.bindString(9, evt);
        }
 
        String logType = entity.getLogType();
        if (logType != null) {
            stmt.bindString(10, logType);
        }
 
        String utmCnt_c = entity.getUtmCnt_c();
        if (utmCnt_c != null) {
            stmt.bindString(11, utmCnt_c);
        }
 
        String utmCnt_d = entity.getUtmCnt_d();
        if (utmCnt_d != null) {
            stmt.bindString(12, utmCnt_d);
        }
 
        Long utmCnt_e = entity.getUtmCnt_e();
        if (utmCnt_e != null) {
            stmt.bindLong(13, utmCnt_e);
        }
 
        Long launchId = entity.getLaunchId();
        if (launchId != null) {
            stmt.bindLong(14, launchId);
        }
 
        String umEventId = entity.getUmEventId();
        if (umEventId != null) {
            stmt.bindString(15, umEventId);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(16, priority);
        }
 
        String bdata = entity.getBdata();
        if (bdata != null) {
            stmt.bindString(17, bdata);
        }
 
        String tech = entity.getTech();
        if (tech != null) {
            stmt.bindString(18, tech);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(19, createTime);
        }
 
        String lver = entity.getLver();
        if (lver != null) {
            stmt.bindString(20, lver);
        }
 
        String os = entity.getOs();
        if (os != null) {
            stmt.bindString(21, os);
        }
 
        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(22, phoneModel);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns. isNull is checked first because getLong
        // alone cannot tell a NULL column apart from 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EventInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so a query that puts other
        // columns first can still read it. Arguments are positional and must follow EventInfo's
        // constructor order: for example, with offset 0, column 4 feeds mx and column 21 feeds
        // phoneModel.
        EventInfo entity = new EventInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // utmCnt_b
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // utmCnt_a
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // scr
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // mx
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // my
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // uuid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // uid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // evt
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // logType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // utmCnt_c
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // utmCnt_d
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // utmCnt_e
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // launchId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // umEventId
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // priority
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // bdata
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // tech
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // createTime
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // lver
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // os
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // phoneModel
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EventInfo entity, int offset) {
        // Refreshes an existing instance in place rather than creating one. Every field is
        // overwritten, so a NULL column sets its field to null instead of keeping the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUtmCnt_b(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUtmCnt_a(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMx(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setMy(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setUuid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEvt(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLogType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUtmCnt_c(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUtmCnt_d(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUtmCnt_e(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setLaunchId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setUmEventId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPriority(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setBdata(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTech(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCreateTime(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setLver(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setOs(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPhoneModel(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EventInfo entity, long rowId) {
        // rowId is the id SQLite returned for the insert, e.g. 1 for the first row in a fresh
        // table. Storing it makes hasKey true, so later update and delete calls find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EventInfo entity) {
        // A null entity yields a null key here instead of an exception; hasKey has no such guard
        // and dereferences its argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EventInfo entity) {
        // True once the caller sets an id or an insert fills one in through updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements for EventInfo rows.
        return true;
    }
    
}
