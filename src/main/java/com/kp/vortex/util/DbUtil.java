/*
 * Static helpers over the CacheDbHelper database. They cover a row delete inside a transaction, a
 * thin query wrapper, and Java-serialization converters between objects and byte arrays for BLOB
 * columns. The delete opens and closes its own database, while the query uses one the caller
 * passes in.
 */
package com.kp.vortex.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DbUtil
{
    public static String USER_ID_WHERE = "use_id=?";
    public static String ID_WHERE = "_id=?";
    
    public static String currentSelection = null; 

    /**
     * 按条件删除数据
     */
    public synchronized static int deleteRows(Context context, 
            String table, String where, String[] args) 
    {
        // Stays 0 if opening the database or the delete throws, because the exception is only
        // printed.
        int num = 0;
        
        SQLiteDatabase database = null;
        try
        {
            CacheDbHelper mySQLiteHelper = CacheDbHelper.getInstance(context);
            database = mySQLiteHelper.getWritableDatabase();
            // The transaction commits only if setTransactionSuccessful is reached. Any exception
            // skips that call, so endTransaction in finally rolls the delete back.
            database.beginTransaction();
            
            num = database.delete(table, where, args);
            database.setTransactionSuccessful();   
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // database is still null when getWritableDatabase threw, so there is no transaction to
            // end.
            if( database != null ){
                database.endTransaction();
                database.close();
            }
        }

        return num;     
    }
    
    /**
     * 查询数据
     */
    public static synchronized Cursor queryRows(
            SQLiteDatabase db, 
            Context context, String table,
            String[] columns, String selection)
    {
        // Selection args are always null, so selection must carry its values inline, and context
        // is not used. The caller owns both the returned Cursor and db.
        return db.query(table, columns, selection, 
                null, 
                null, 
                null, null);
    }
    
    /**
     * Null input gives null. Otherwise it reads one object written by serialize, and throws
     * ClassNotFoundException if that class cannot be loaded.
     */
    public static Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {  
        if (bytes == null)  
            return null;  
       
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes); 
        ObjectInputStream ois = new ObjectInputStream(bais);  
        return ois.readObject();  
    } 

    public static byte[] serialize(Object object) throws IOException {  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        ObjectOutputStream oos = new ObjectOutputStream(baos);  
        oos.writeObject(object);  
        // The flush pushes the stream's buffered block data into baos before its bytes are taken.
        oos.flush();  
        
        return baos.toByteArray();
    }
}
