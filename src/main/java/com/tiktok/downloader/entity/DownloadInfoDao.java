/*
 * Maps DownloadInfo records to rows of the DOWNLOAD_INFO table for greenDAO's AbstractDao, which
 * calls these methods to insert, load and refresh entities. Each field has one position that
 * several things share: its ordinal in Properties, its place in the CREATE TABLE column order, its
 * bind index (ordinal plus one) and its cursor column (offset plus ordinal). All four must move
 * together. Inserts run bindValues and then updateKeyAfterInsert. Loaded and inserted entities
 * pass through attachEntity, which hands them the session.
 */
package com.tiktok.downloader.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "DOWNLOAD_INFO".
 */
public class DownloadInfoDao extends AbstractDao<DownloadInfo, Long> {

    /**
     * The same name appears quoted inside the createTable and dropTable SQL strings, which do not
     * read this constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "DOWNLOAD_INFO";

    /**
     * Properties of entity DownloadInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, whether it is the primary key, and
         * column name; only Id is the key, stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AwemeId = new Property(1, Long.class, "awemeId", false, "AWEME_ID");
        public final static Property Uid = new Property(2, Long.class, "uid", false, "UID");
        public final static Property DownLoadUrl = new Property(3, String.class, "downLoadUrl", false, "DOWN_LOAD_URL");
        public final static Property DownloadCompleteTime = new Property(4, Long.class, "downloadCompleteTime", false, "DOWNLOAD_COMPLETE_TIME");
        public final static Property MediaType = new Property(5, String.class, "mediaType", false, "MEDIA_TYPE");
        public final static Property CoverUrl = new Property(6, String.class, "coverUrl", false, "COVER_URL");
        public final static Property Duration = new Property(7, Long.class, "duration", false, "DURATION");
        public final static Property SavePath = new Property(8, String.class, "savePath", false, "SAVE_PATH");
        /**
         * Declared with the primitive boolean type; it is always written as 1 or 0 and read back
         * as true when non-zero.
         */
        public final static Property IsDelete = new Property(9, boolean.class, "isDelete", false, "IS_DELETE");
        public final static Property FileName = new Property(10, String.class, "fileName", false, "FILE_NAME");
    }

    /**
     * Stays null when the one-argument constructor was used, and attachEntity then gives entities
     * a null session.
     */
    private DaoSession daoSession;

    public DownloadInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public DownloadInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AWEME_ID\" INTEGER," + // 1: awemeId
                "\"UID\" INTEGER NOT NULL ," + // 2: uid
                "\"DOWN_LOAD_URL\" TEXT," + // 3: downLoadUrl
                "\"DOWNLOAD_COMPLETE_TIME\" INTEGER," + // 4: downloadCompleteTime
                "\"MEDIA_TYPE\" TEXT," + // 5: mediaType
                "\"COVER_URL\" TEXT," + // 6: coverUrl
                "\"DURATION\" INTEGER," + // 7: duration
                "\"SAVE_PATH\" TEXT," + // 8: savePath
                "\"IS_DELETE\" INTEGER NOT NULL ," + // 9: isDelete
                "\"FILE_NAME\" TEXT);"); // 10: fileName
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is absent fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadInfo entity) {
        // The statement is reused across rows, so earlier bindings are cleared first; any index
        // left unbound below then goes in as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves "_id" NULL, so SQLite assigns the next rowid; updateKeyAfterInsert then
        // copies it back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long awemeId = entity.getAwemeId();
        if (awemeId != null) {
            stmt.bindLong(2, awemeId);
        }
        // uid and isDelete are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(3, entity.getUid());

        String downLoadUrl = entity.getDownLoadUrl();
        if (downLoadUrl != null) {
            stmt.bindString(4, downLoadUrl);
        }

        Long downloadCompleteTime = entity.getDownloadCompleteTime();
        if (downloadCompleteTime != null) {
            stmt.bindLong(5, downloadCompleteTime);
        }

        String mediaType = entity.getMediaType();
        if (mediaType != null) {
            stmt.bindString(6, mediaType);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(7, coverUrl);
        }

        Long duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(8, duration);
        }

        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(9, savePath);
        }
        stmt.bindLong(10, entity.getIsDelete() ? 1L : 0L);

        // Example: fileName has ordinal 10, so it binds at index 11 and is read from cursor column
        // offset + 10.
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(11, fileName);
        }
    }

    /**
     * Makes the same bindings as the SQLiteStatement overload, through greenDAO's
     * database-statement wrapper; the two must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long awemeId = entity.getAwemeId();
        if (awemeId != null) {
            stmt.bindLong(2, awemeId);
        }
        stmt.bindLong(3, entity.getUid());

        String downLoadUrl = entity.getDownLoadUrl();
        if (downLoadUrl != null) {
            stmt.bindString(4, downLoadUrl);
        }

        Long downloadCompleteTime = entity.getDownloadCompleteTime();
        if (downloadCompleteTime != null) {
            stmt.bindLong(5, downloadCompleteTime);
        }

        String mediaType = entity.getMediaType();
        if (mediaType != null) {
            stmt.bindString(6, mediaType);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(7, coverUrl);
        }

        Long duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(8, duration);
        }

        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(9, savePath);
        }
        stmt.bindLong(10, entity.getIsDelete() ? 1L : 0L);

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(11, fileName);
        }
    }

    @Override
    protected final void attachEntity(DownloadInfo entity) {
        super.attachEntity(entity);
        // Gives the entity its session, so getAuthorInfo can load the author through uid.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, which is 0 for a plain
        // query on this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownloadInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset + 10. Nullable columns become null
        // when the cursor holds NULL, while uid and isDelete are read directly.
        DownloadInfo entity = new DownloadInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // awemeId
                cursor.getLong(offset + 2), // uid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // downLoadUrl
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // downloadCompleteTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mediaType
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // coverUrl
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // duration
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // savePath
                cursor.getShort(offset + 9) != 0, // isDelete
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // fileName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadInfo entity, int offset) {
        // Overwrites every field of an entity already in memory from the row, as when it is
        // refreshed.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAwemeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
        entity.setDownLoadUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDownloadCompleteTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setMediaType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCoverUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDuration(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setSavePath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsDelete(cursor.getShort(offset + 9) != 0);
        entity.setFileName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(DownloadInfo entity, long rowId) {
        // "_id" is an INTEGER PRIMARY KEY, so it equals SQLite's rowid; storing it gives the
        // entity the key it was inserted under.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadInfo entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao update and refresh rows of this table.
        return true;
    }

}
