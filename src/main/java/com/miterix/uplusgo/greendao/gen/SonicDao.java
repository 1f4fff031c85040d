/*
 * Maps Sonic objects to the SONIC table through greenDAO's AbstractDao, keyed by a Long row id.
 * Eleven columns run in one order in Properties, the CREATE statement, bind indexes 1 to 11 and
 * the Sonic constructor, so a change to one must follow in all. Dates travel as epoch milliseconds
 * in an INTEGER column, coordinates as REAL and type as INTEGER; a null field is left unbound and
 * stored as NULL. The checked flag of Sonic has no column and is never written or read here.
 */
package com.miterix.uplusgo.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.miterix.uplusgo.greendao.domain.Sonic;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SONIC".
 */
public class SonicDao extends AbstractDao<Sonic, Long> {

    public static final String TABLENAME = "SONIC";

    /**
     * Properties of entity Sonic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in _id; each ordinal is also the cursor offset from the
         * entity's first column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as java.util.Date but stored by bindValues as INTEGER milliseconds.
         */
        public final static Property Time = new Property(1, java.util.Date.class, "time", false, "TIME");
        public final static Property Longitude = new Property(2, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(3, Double.class, "latitude", false, "LATITUDE");
        public final static Property Location = new Property(4, String.class, "location", false, "LOCATION");
        public final static Property Type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property ResourceId = new Property(8, String.class, "resourceId", false, "RESOURCE_ID");
        public final static Property UserId = new Property(9, String.class, "userId", false, "USER_ID");
        public final static Property Remark = new Property(10, String.class, "remark", false, "REMARK");
    }

    public SonicDao(DaoConfig config) {
        super(config);
    }

    public SonicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the CREATE does nothing on an existing table; with false SQLite
        // raises an error if it already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id means an unbound id gets a fresh row id from SQLite, never one used
        // before in this table.
        db.execSQL("CREATE TABLE " + constraint + "\"SONIC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME\" INTEGER," + // 1: time
                "\"LONGITUDE\" REAL," + // 2: longitude
                "\"LATITUDE\" REAL," + // 3: latitude
                "\"LOCATION\" TEXT," + // 4: location
                "\"TYPE\" INTEGER," + // 5: type
                "\"TITLE\" TEXT," + // 6: title
                "\"CONTENT\" TEXT," + // 7: content
                "\"RESOURCE_ID\" TEXT," + // 8: resourceId
                "\"USER_ID\" TEXT," + // 9: userId
                "\"REMARK\" TEXT" + // 10: remark
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SONIC\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Sonic entity) {
        // Clears the previous statement's bindings, so every field skipped below is written as
        // NULL rather than a stale value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are 1-based: column 0 binds at 1 and remark, column 10, at 11.
            stmt.bindLong(1, id);
        }

        java.util.Date time = entity.getTime();
        if (time != null) {
            // Example: a Date 1000 ms past the epoch binds 1000 at index 2 and reads back as new
            // Date(1000).
            stmt.bindLong(2, time.getTime());
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            // Doubles bind as REAL and come back unchanged through getDouble.
            stmt.bindDouble(3, longitude);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(4, latitude);
        }

        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(5, location);
        }

        Integer type = entity.getType();
        if (type != null) {
            // The Integer type widens to long for bindLong and returns through getInt; both steps
            // are lossless for any int.
            stmt.bindLong(6, type);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }

        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(9, resourceId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(10, userId);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(11, remark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Sonic readEntity(Cursor cursor, int offset) {
        // isNull is checked before each getter so a NULL column becomes a null field, not 0 or an
        // epoch-zero Date.
        Sonic entity = new Sonic( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // time
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // longitude
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // latitude
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // location
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // resourceId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // remark
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Sonic entity, int offset) {
        // Refills an existing entity in place, reading the same offsets as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setLongitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setLatitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setLocation(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setResourceId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRemark(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(Sonic entity, long rowId) {
        // Copies the autoincrement row id into the entity so later updates and deletes target that
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Sonic entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
