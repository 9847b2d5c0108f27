/*
 * Caches one serialized object per cache type and user in the SQLite table cache_data_table.
 * getCacheData and deleteCacheData run on the calling thread. updateCacheData stores nothing when
 * there is no user id. Otherwise it deletes the old row and inserts a new one on a fresh thread.
 * Each public method first reloads the user id from LoginManager into the shared field that the
 * queries and buildContentValues read.
 */
package com.kp.vortex.controls;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kp.fmk.toast.Logger;
import com.kp.vortex.util.CacheDbHelper;
import com.kp.vortex.util.DbUtil;
import com.kp.vortex.util.LoginManager;

import java.io.IOException;

/**
 * 数据缓存处理.
 * 
 */
public class DataCacheHandler {

	/**
	 * Captured at construction, and may be null or empty until login. getCacheData,
	 * updateCacheData and deleteCacheData refresh it.
	 */
	private String userName;
	private Context context;
	public DataCacheHandler(Context c) {
		this.context = c;
		userName = LoginManager.getUserId(c);
	}

	/**
	 * build content value.
	 */
	private ContentValues buildContentValues(int type, Object object)
			{
		// Returns null when serialization fails, and updateCacheData then stores nothing. data_id
		// and data_type both hold the type, so getCacheData's filter on data_id and the deletes'
		// filter on data_type match the same rows.
		ContentValues cv = new ContentValues();
		try{
			// The owner is taken from the field, so it matches the rows the caller deletes.
			String userName = this.userName;
			cv.put("data_id", type);
			cv.put("data_type", type);
			cv.put("data", DbUtil.serialize(object));
			// Stored as epoch milliseconds; getCacheData reads it back as a string.
			cv.put("date_time", System.currentTimeMillis());
			cv.put("user_name", userName);
		}catch(IOException ex){
			ex.printStackTrace();
			cv = null;
		}
		return cv;
	}


	public CacheEntry getCacheData(int typ) {
		userName = LoginManager.getUserId(context);

		SQLiteDatabase db = null;
		// Returned even when nothing matches or an error is caught, so callers get an entry with
		// null data rather than null.
		CacheEntry entry = new CacheEntry();
		try {
			db = CacheDbHelper.getInstance(context)
					.getReadableDatabase();

			// Escape quotes in the user name before embedding it in SQL.
			String safeUserName = userName == null ? null : userName.replace("'", "''");
			// With the quotes doubled, a name such as a'b stays one SQL string literal, written as
			// a''b.
			String where = "user_name='" + safeUserName + "' and data_id"
					+ "='" + typ + "' ";


			Cursor cursor = DbUtil.queryRows(db, context,
					"cache_data_table", null, where);

			if (cursor != null && cursor.moveToFirst()) {
				int indexD = cursor.getColumnIndex("data");
				// Every matching row is read into the same entry, so when more than one row
				// matches, the last row read wins. A row that fails to deserialize is logged and
				// leaves the entry untouched.
				while (cursor.isAfterLast() == false) {
					byte[] data = cursor.getBlob(indexD);
					try{
						Object object = DbUtil.deserialize(data);
						String userName = cursor.getString(cursor
								.getColumnIndex("user_name"));
						String dateTime = cursor.getString(cursor
								.getColumnIndex("date_time"));
						entry.setType(Integer.parseInt(cursor.getString(cursor
								.getColumnIndex("data_type"))));
						entry.setData(object);
						entry.setUserName(userName);
						entry.setDateTime(dateTime);
					}catch(IOException ex){
						ex.printStackTrace();
						Logger.error("DataCacheHandler...getCacheData Exception"+ex);
					}
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return entry;
		
	}

	public void updateCacheData(int typ, Object object) {
		userName = LoginManager.getUserId(context);
		if(userName == null || userName.equals("")) {
			//Try again to get the user name. We may not have the user name at the time this object was created.
			userName = LoginManager.getUserId(context);
			if(userName == null || userName.equals("")) {
				//No point in storing the data.
				return;
			}
		}
		// The delete and insert run off the calling thread, so this method returns before the row
		// is written. A getCacheData call made right after may still see the old data.
		Thread thread = new Thread() {
			@Override
			public void run() {
				SQLiteDatabase db = null;
				CacheDbHelper dbHelper = null;
				try {
					dbHelper = CacheDbHelper.getInstance(context);
					db = dbHelper
							.getWritableDatabase();
					ContentValues values = buildContentValues(typ, object);
					if (values == null) {
						return;
					}
					// The old row for this type and user is removed before the insert, so repeated
					// updates replace the data rather than adding to it.
					DbUtil.deleteRows(context, "cache_data_table",
							"data_type=? and "
							+"user_name=? ",
							new String[] { String.valueOf(typ),userName});
					
					db.insert("cache_data_table", null, values);
					
				} catch (Exception e) {
					e.printStackTrace();
					Logger.error("DataCacheHandler...updateCacheData() Exception"+e);
				} finally {
					if (db != null) {
						db.close();
						dbHelper.close();
					}
				}
			}
		};
		thread.start();
	}

	public CacheEntry deleteCacheData(int typ) {
		userName = LoginManager.getUserId(context);
		SQLiteDatabase db = null;
		// Never filled in, so the caller always receives an empty entry; failures are only
		// printed.
		CacheEntry entry = new CacheEntry();
		try {
			db = CacheDbHelper.getInstance(context)
					.getReadableDatabase();
			DbUtil.deleteRows(context, "cache_data_table",
					"data_type=? and "
					+"user_name=? ",
					new String[] { String.valueOf(typ),userName});
			
		} catch (Exception ex) {
			ex.printStackTrace();

		} 
		finally {
			if (db != null) {
				db.close();
			}
		}
		return entry;
	}


	/**
	 * Holds one decoded cache row. Callers can read the data and the date time, while type and
	 * user name are only written.
	 */
	public class CacheEntry {

		private Object data;
		private String entryUserName;
		private String dateTime;
		private int type;
		public String getDateTime() {
			return dateTime;
		}
		public void setData(Object data) {
			this.data = data;
		}
		public void setUserName(String userName) {
			this.entryUserName = userName;
		}
		public void setType(int type) {
			this.type = type;
		}
		
		public Object getData () {
			return data;
		}
		public void setDateTime(String dateTime) {
			this.dateTime = dateTime;
		}

	}
}
