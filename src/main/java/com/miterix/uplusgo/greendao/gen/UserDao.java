/*
 * Maps User objects to the USER table through greenDAO's AbstractDao, keyed by a Long row id.
 * Twelve columns share one order across Properties, the CREATE statement, bind indexes 1 to 12 and
 * the User constructor, so a change to one must follow in all. Strings bind as TEXT, coordinates
 * as REAL, the checkCoupon Boolean as INTEGER 1 or 0 and createTime as epoch milliseconds; a null
 * field is left unbound and stored as NULL. After an insert the new row id is written back into
 * the entity.
 */
package com.miterix.uplusgo.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.miterix.uplusgo.greendao.domain.User;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in _id; each ordinal is also the cursor offset from the
         * entity's first column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Queried by UserUtils.getUserFromDbByUserId; not unique, unlike Id.
         */
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property IconUrl = new Property(2, String.class, "iconUrl", false, "ICON_URL");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        public final static Property UserName = new Property(4, String.class, "userName", false, "USER_NAME");
        public final static Property Access_token = new Property(5, String.class, "access_token", false, "ACCESS_TOKEN");
        public final static Property Refresh_token = new Property(6, String.class, "refresh_token", false, "REFRESH_TOKEN");
        /**
         * A Boolean held in an INTEGER column as 1 or 0.
         */
        public final static Property CheckCoupon = new Property(7, Boolean.class, "checkCoupon", false, "CHECK_COUPON");
        public final static Property Longitude = new Property(8, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(9, Double.class, "latitude", false, "LATITUDE");
        public final static Property Location = new Property(10, String.class, "location", false, "LOCATION");
        /**
         * A Date held in an INTEGER column as milliseconds.
         */
        public final static Property CreateTime = new Property(11, java.util.Date.class, "createTime", false, "CREATE_TIME");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the CREATE does nothing on an existing table; with false SQLite
        // raises an error if it already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id means an unbound id receives a fresh row id, never one used before
        // in this table.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"ICON_URL\" TEXT," + // 2: iconUrl
                "\"NICK_NAME\" TEXT," + // 3: nickName
                "\"USER_NAME\" TEXT," + // 4: userName
                "\"ACCESS_TOKEN\" TEXT," + // 5: access_token
                "\"REFRESH_TOKEN\" TEXT," + // 6: refresh_token
                "\"CHECK_COUPON\" INTEGER," + // 7: checkCoupon
                "\"LONGITUDE\" REAL," + // 8: longitude
                "\"LATITUDE\" REAL," + // 9: latitude
                "\"LOCATION\" TEXT," + // 10: location
                "\"CREATE_TIME\" INTEGER" + // 11: createTime
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Clears the previous statement's bindings, so a field skipped below is written as NULL
        // rather than a stale value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are 1-based: column 0 binds at 1 and createTime, column 11, at 12.
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(3, iconUrl);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(5, userName);
        }

        String access_token = entity.getAccess_token();
        if (access_token != null) {
            stmt.bindString(6, access_token);
        }

        String refresh_token = entity.getRefresh_token();
        if (refresh_token != null) {
            stmt.bindString(7, refresh_token);
        }

        Boolean checkCoupon = entity.getCheckCoupon();
        if (checkCoupon != null) {
            // true binds 1 and false binds 0; a null flag is skipped and stays NULL.
            stmt.bindLong(8, checkCoupon ? 1L : 0L);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(9, longitude);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(10, latitude);
        }

        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(11, location);
        }

        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Example: a Date 5000 ms past the epoch binds 5000 at index 12 and reads back as new
            // Date(5000).
            stmt.bindLong(12, createTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // isNull is checked before each getter so a NULL column becomes a null field rather than
        // 0, false or an epoch-zero Date.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // iconUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // access_token
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // refresh_token
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // checkCoupon
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // longitude
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // latitude
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // location
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)) // createTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing entity in place, reading the same offsets as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIconUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccess_token(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRefresh_token(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // getShort != 0 maps 1 to true and 0 to false, and any other nonzero value also to true.
        entity.setCheckCoupon(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setLongitude(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setLatitude(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setLocation(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreateTime(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
    }

    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Copies the autoincrement row id into the entity, which UserUtils.updateUser later relies
        // on to find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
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
