/*
 * Maps Activities objects to the ACTIVITIES SQLite table for greenDAO's AbstractDao, keyed by a
 * Long row id. bindValues copies an entity into a prepared insert or update statement, and the two
 * readEntity methods build or refill an entity from a cursor row. Column order 0 to 7 in
 * Properties, the CREATE statement, bind indexes 1 to 8 and the constructor arguments describe one
 * layout and must change together. After an insert, updateKeyAfterInsert writes the new row id
 * back into the entity.
 */
package com.miterix.uplusgo.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.miterix.uplusgo.greendao.domain.Activities;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ACTIVITIES".
 */
public class ActivitiesDao extends AbstractDao<Activities, Long> {

    public static final String TABLENAME = "ACTIVITIES";

    /**
     * Properties of entity Activities.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in _id; each ordinal is also the offset readEntity
         * adds to the entity's starting cursor column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ActivityId = new Property(1, String.class, "activityId", false, "ACTIVITY_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property ImageUrl = new Property(5, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property DetailImageUrl = new Property(6, String.class, "detailImageUrl", false, "DETAIL_IMAGE_URL");
        public final static Property Link = new Property(7, String.class, "link", false, "LINK");
    }

    public ActivitiesDao(DaoConfig config) {
        super(config);
    }

    public ActivitiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the CREATE does nothing on an existing table; with false SQLite
        // raises an error if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an unbound id lets SQLite assign a row id
        // not used before in this table.
        db.execSQL("CREATE TABLE " + constraint + "\"ACTIVITIES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACTIVITY_ID\" TEXT," + // 1: activityId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"TITLE\" TEXT," + // 3: title
                "\"CONTENT\" TEXT," + // 4: content
                "\"IMAGE_URL\" TEXT," + // 5: imageUrl
                "\"DETAIL_IMAGE_URL\" TEXT," + // 6: detailImageUrl
                "\"LINK\" TEXT" + // 7: link
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTIVITIES\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Activities entity) {
        // Clears bindings left from the statement's previous use, so any field skipped below is
        // written as NULL rather than an old value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQL parameter indexes are 1-based, so column 0 binds at 1 and link, column 7, binds
            // at 8.
            stmt.bindLong(1, id);
        }

        String activityId = entity.getActivityId();
        if (activityId != null) {
            stmt.bindString(2, activityId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }

        String detailImageUrl = entity.getDetailImageUrl();
        if (detailImageUrl != null) {
            stmt.bindString(7, detailImageUrl);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(8, link);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Activities readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first so a NULL becomes a null field rather than a
        // primitive default such as 0.
        Activities entity = new Activities( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // activityId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // detailImageUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // link
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Activities entity, int offset) {
        // Refills an existing entity in place with the same column order instead of building a new
        // one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActivityId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDetailImageUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLink(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(Activities entity, long rowId) {
        // Copies the autoincrement row id into the entity, so a later update or delete can find
        // its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Activities entity) {
        // A null entity gives a null key rather than an exception.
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
