/*
 * Maps AuthorInfo objects to rows of the AUTHOR_INFO table through greenDAO's AbstractDao.
 * DaoMaster calls the static createTable and dropTable methods to manage the schema. The
 * overridden hooks translate between entities and SQL: bindValues fills insert and update
 * statements by column position, readKey and readEntity pull values out of a cursor starting at a
 * given offset, and updateKeyAfterInsert stores the generated row id back into the entity. The
 * column order (0 uid, 1 nickName, 2 avataUrl) must match across the table definition, the
 * Properties ordinals and every bind and read index.
 */
package com.tiktok.downloader.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "AUTHOR_INFO".
 */
public class AuthorInfoDao extends AbstractDao<AuthorInfo, Long> {

    public static final String TABLENAME = "AUTHOR_INFO";

    /**
     * Properties of entity AuthorInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * uid is the primary key and is stored in the _id column rather than in a column named
         * after the field.
         */
        public final static Property Uid = new Property(0, Long.class, "uid", true, "_id");
        public final static Property NickName = new Property(1, String.class, "nickName", false, "NICK_NAME");
        public final static Property AvataUrl = new Property(2, String.class, "avataUrl", false, "AVATA_URL");
    }


    public AuthorInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public AuthorInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so
        // calling it a second time does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUTHOR_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: uid
                "\"NICK_NAME\" TEXT," + // 1: nickName
                "\"AVATA_URL\" TEXT);"); // 2: avataUrl
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUTHOR_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AuthorInfo entity) {
        // Clearing first matters because the statement is reused: a null field is skipped below,
        // so without this it would keep the value bound for the previous entity instead of being
        // written as NULL.
        stmt.clearBindings();

        Long uid = entity.getUid();
        if (uid != null) {
            // Bind indexes are 1-based, so column 0 (uid) binds at 1; a null uid leaves _id
            // unbound, which lets SQLite pick the row id because an INTEGER PRIMARY KEY aliases
            // the rowid.
            stmt.bindLong(1, uid);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }

        String avataUrl = entity.getAvataUrl();
        if (avataUrl != null) {
            stmt.bindString(3, avataUrl);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AuthorInfo entity) {
        stmt.clearBindings();

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(1, uid.longValue());
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }

        String avataUrl = entity.getAvataUrl();
        if (avataUrl != null) {
            stmt.bindString(3, avataUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so a row whose _id is 12,
        // read at offset 0, yields 12L, and a NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AuthorInfo readEntity(Cursor cursor, int offset) {
        AuthorInfo entity = new AuthorInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // avataUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AuthorInfo entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvataUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(AuthorInfo entity, long rowId) {
        // Writes the SQLite row id into the entity, so an AuthorInfo inserted with a null uid ends
        // up with, for example, uid 3 after the insert.
        entity.setUid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AuthorInfo entity) {
        if (entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AuthorInfo entity) {
        return entity.getUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
