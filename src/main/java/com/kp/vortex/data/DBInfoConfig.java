/*
 * Holds the names for the app's SQLite database: its file name and version, and for each table its
 * name and column names. RelationInfo and CacheDataTableInfo share one layout except for their
 * user column. Each of these two classes also lists all its columns in an array, in declaration
 * order.
 */
package com.kp.vortex.data;

/**
 * 数据库信息
 */

public class DBInfoConfig {
    //库信息
    public static final String DATABASE_NAME = "vortex.db";
    public static final int DATABASE_VERSION = 1;


    /**
     * 数据表信息
     */
    public static class RelationInfo {
        public static final String TABLE_NAME = "relation";

        /**
         * "_id" is the row-id column name that Android cursor adapters require.
         */
        public static final String COLUM_ID = "_id";
        public static final String COLUM_INDEX = "data_id";
        public static final String COLUM_TYPE = "data_type";
        public static final String COLUM_DATA = "data";
        public static final String COLUM_DTIME = "date_time";
        public static final String COLUM_USERID = "user_id";
        public static final String COLUM_REMARK = "remark";
        /**
         * When this array is passed as a query projection, its order sets the cursor's column
         * order.
         */
        public static String[] RELATION_COLUMNS = {COLUM_ID, COLUM_INDEX, COLUM_TYPE, COLUM_DATA, COLUM_DTIME, COLUM_USERID, COLUM_REMARK};


    }
    /**
     * 数据表信息
     */
    public static class CacheDataTableInfo {
        public static final String TABLE_NAME = "cache_data_table";

        public static final String COLUM_ID = "_id";
        public static final String COLUM_INDEX = "data_id";
        public static final String COLUM_TYPE = "data_type";
        public static final String COLUM_DATA = "data";
        public static final String COLUM_DTIME = "date_time";
        /**
         * This table's column is "user_name", where RelationInfo has "user_id".
         */
        public static final String COLUM_USERNAME = "user_name";
        public static final String COLUM_REMARK = "remark";
        /**
         * This array lists the cache table's own columns, in declaration order.
         */
        public static String[] CACHE_COLUMNS = {COLUM_ID, COLUM_INDEX, COLUM_TYPE, COLUM_DATA, COLUM_DTIME, COLUM_USERNAME, COLUM_REMARK};


    }

    public static class DbVersionTable {
        public static final String TABLE_NAME = "version_table";

        public static final String ID = "_id";
        public static final String VERSION = "version";
        public static final String CREATE_TIME = "create_time";

    }
}
