/*
 * Opens the app's SQLite file "vortex.db" at schema version 1 and creates its two tables: a
 * version table and a cache-data table that holds serialized blobs. The platform calls onCreate on
 * the first open and onUpgrade when the stored version is lower. Both paths end in createTables,
 * and each CREATE uses IF NOT EXISTS, so running it again on an existing database keeps its tables
 * and rows as they are.
 */
package com.kp.vortex.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kp.fmk.toast.Logger;

public class CacheDbHelper  extends SQLiteOpenHelper
{


    public CacheDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }
    
    /**
     * Builds a new helper on every call rather than returning a shared one. Callers such as
     * DbUtil.deleteRows close the database they get from it.
     */
    public static CacheDbHelper getInstance(Context context)
    {
        CacheDbHelper heleper = new CacheDbHelper(
                    context, 
                    "vortex.db", 
                    null, 
                    1);
        return heleper;
    }

    
    /**
     * The order of the two calls does not matter, because neither table refers to the other.
     */
    public void createTables(SQLiteDatabase db)
    {
        Logger.info("MySQLiteHelper......createTables---->");
        createVersionTable(db);
        createCacheDataTable(db);
    }

    public void createVersionTable(SQLiteDatabase db)
    {
        StringBuffer table_sql = new StringBuffer();
        table_sql.append("CREATE TABLE IF NOT EXISTS ")
        .append("version_table")
        .append("(")
        .append("_id")
        .append(" INTEGER NOT NULL PRIMARY KEY, ")
        .append("create_time")
        .append(" TEXT, ")
        .append("version")
        .append(" TEXT")
        .append(");");
        db.execSQL(table_sql.toString());
    }
    

    /**
     * The data column takes BLOBs, for example bytes from DbUtil.serialize. The data_id and
     * data_type columns are plain integers with no constraint.
     */
    public void createCacheDataTable(SQLiteDatabase db)
    {
        StringBuffer table_sql = new StringBuffer();
        table_sql.append("CREATE TABLE IF NOT EXISTS ")
                .append("cache_data_table")
                .append("(")
                .append("_id")
                .append(" INTEGER NOT NULL PRIMARY KEY, ")
                .append("data_id")
                .append(" INTEGER, ")
                .append("data_type")
                .append(" INTEGER, ")
                .append("data")
                .append(" BLOB, ")
                .append("date_time")
                .append(" TEXT, ")
                .append("user_name")
                .append(" TEXT, ")
                .append("remark")
                .append(" TEXT")
                .append(");")
                ;
        db.execSQL(table_sql.toString());
    }


    @Override
    public void onCreate(SQLiteDatabase db)
    {
        createTables(db);    
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newViewsion)
    {
        Logger.info("txl", "MySQLiteHelper ... onUpgrade() oldVersion=" + oldVersion + ", newViewsion=" + newViewsion);
        // Re-runs creation instead of migrating. Because of IF NOT EXISTS, this adds any missing
        // table but never changes the columns of a table that already exists.
        if( oldVersion < newViewsion ){
            onCreate(db);
        }
    }

}
