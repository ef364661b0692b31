/*
 * Maps Friend contacts to the Contacts table, keyed by the text column toFcid, with nullable
 * roomId and remark and a required isBot flag. greenDAO uses bindValues to fill write statements,
 * readEntity and readKey to build objects from cursor rows, and getKey, hasKey and
 * updateKeyAfterInsert to track each entity by toFcid. The Properties ordinals fix the column
 * order that createTable, both bindValues methods and both readEntity methods rely on.
 */
package com.syvonix.finochat.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "Contacts".
*/
public class FriendDao extends AbstractDao<Friend, String> {

    /**
     * The table name differs from the entity name, so raw SQL must say Contacts, not Friend.
     */
    public static final String TABLENAME = "Contacts";

    /**
     * Properties of entity Friend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true argument marks the primary key; the last argument is the column name used in
         * SQL.
         */
        public final static Property ToFcid = new Property(0, String.class, "toFcid", true, "toFcid");
        public final static Property RoomId = new Property(1, String.class, "roomId", false, "roomId");
        public final static Property Remark = new Property(2, String.class, "remark", false, "remark");
        /**
         * boolean.class, not Boolean, matching the NOT NULL column and Friend's primitive field.
         */
        public final static Property IsBot = new Property(3, boolean.class, "isBot", false, "isBot");
    }


    public FriendDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public FriendDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // toFcid is a NOT NULL key with no generated value, so inserting a Friend with a null
        // toFcid fails on the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"Contacts\" (" + //
                "\"toFcid\" TEXT PRIMARY KEY NOT NULL ," + // 0: toFcid
                "\"roomId\" TEXT," + // 1: roomId
                "\"remark\" TEXT," + // 2: remark
                "\"isBot\" INTEGER NOT NULL );"); // 3: isBot
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Contacts\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Friend entity) {
        // Clears old bindings so a null roomId or remark is written as NULL, not as a value left
        // from the previous entity.
        stmt.clearBindings();
 
        String toFcid = entity.getToFcid();
        if (toFcid != null) {
            stmt.bindString(1, toFcid);
        }
 
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(2, roomId);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(3, remark);
        }
        // Always bound, as 1 for a bot and 0 otherwise, since the field is primitive and the
        // column is NOT NULL.
        stmt.bindLong(4, entity.getIsBot() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Friend entity) {
        // Mirrors the SQLiteStatement version for greenDAO's wrapper statement; a column change
        // must be made in both.
        stmt.clearBindings();
 
        String toFcid = entity.getToFcid();
        if (toFcid != null) {
            stmt.bindString(1, toFcid);
        }
 
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(2, roomId);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(3, remark);
        }
        stmt.bindLong(4, entity.getIsBot() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public String getKey(Friend entity) {
        if (entity != null) {
            return entity.getToFcid();
        } else {
            return null;
        }
     }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(Friend entity) {
        // Throws NullPointerException for a null entity, unlike getKey, which returns null.
        return entity.getToFcid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Friend readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward in ordinal order, e.g. with offset 0 a 1 in column 3
        // gives isBot true and a NULL in column 1 gives a null roomId.
        Friend entity = new Friend( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // toFcid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // roomId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // remark
            cursor.getShort(offset + 3) != 0 // isBot
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Friend entity, int offset) {
        entity.setToFcid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRoomId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRemark(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No isNull check for isBot because its column is NOT NULL.
        entity.setIsBot(cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Friend entity, long rowId) {
        // Returns the toFcid already set, so the SQLite rowId is not written back to the entity.
        return entity.getToFcid();
    }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the toFcid column at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
}
