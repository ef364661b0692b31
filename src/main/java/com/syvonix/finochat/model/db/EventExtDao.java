/*
 * Maps EventExt entities to the eventExt table, keyed by a text event id with a nullable read flag
 * stored as an integer. greenDAO calls bindValues to fill write statements, readEntity and readKey
 * to build objects from cursor rows, and the key methods to track each entity by eventId. The
 * Properties ordinals fix column positions, which the create statement, bindings and cursor reads
 * must all follow.
 */
package com.syvonix.finochat.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "eventExt".
*/
public class EventExtDao extends AbstractDao<EventExt, String> {

    public static final String TABLENAME = "eventExt";

    /**
     * Properties of entity EventExt.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key; Boolean.class rather than boolean lets isRead hold null.
         */
        public final static Property EventId = new Property(0, String.class, "eventId", true, "eventId");
        public final static Property IsRead = new Property(1, Boolean.class, "isRead", false, "isRead");
    }


    public EventExtDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public EventExtDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept as is, so a changed column list is not
        // applied to it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"eventExt\" (" + //
                "\"eventId\" TEXT PRIMARY KEY NOT NULL ," + // 0: eventId
                "\"isRead\" INTEGER);"); // 1: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"eventExt\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EventExt entity) {
        // Clearing first stops values from the previous entity staying bound when a field here is
        // null; unbound parameters are written as SQL NULL.
        stmt.clearBindings();
 
        String eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindString(1, eventId);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // Stored as 1 or 0 because SQLite has no boolean type; a null isRead stays unbound and
            // is saved as NULL.
            stmt.bindLong(2, isRead ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EventExt entity) {
        // Same bindings as the SQLiteStatement version through greenDAO's wrapper; a column change
        // must be made in both.
        stmt.clearBindings();
 
        String eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindString(1, eventId);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(2, isRead ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String getKey(EventExt entity) {
        if (entity != null) {
            return entity.getEventId();
        } else {
            return null;
        }
     }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(EventExt entity) {
        // Unlike getKey, a null entity throws NullPointerException here.
        return entity.getEventId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public EventExt readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward, e.g. offset 2 reads eventId from column 2 and
        // isRead from column 3, where any nonzero value reads back as true and NULL as null.
        EventExt entity = new EventExt( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // eventId
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0 // isRead
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventExt entity, int offset) {
        entity.setEventId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIsRead(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(EventExt entity, long rowId) {
        // The key is the eventId set before insert, so the SQLite rowId is ignored.
        return entity.getEventId();
    }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
}
