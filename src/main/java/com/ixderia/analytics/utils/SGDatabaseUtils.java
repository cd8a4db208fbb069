/*
 * Keeps analytics records in a local SQLite file with two tables of identical shape, each row
 * holding a JSON payload as a blob. One shared instance from getInstance wraps a DBHelper that
 * creates the tables. Callers must call open before any insert, delete, update or query, then
 * close; without an open handle those methods log an error and do no database work. Every database
 * method locks on the instance, and queryDataWithLimit turns a batch of rows into a QueryData of
 * row ids plus one JSON array string.
 */
package com.ixderia.analytics.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据库操作类
 */
public class SGDatabaseUtils {
	/** 日志头 **/
	private static final String TAG = "SoulGameDB>>>";
	/** 数据库名称 **/
	private static final String DB_NAME = "IxdeRia.db";
	/** 数据库版本 **/
	private static final int VERSION = 1;
	/** 安装表名称 **/
	public static final String TABLE_INSTALL = "intall";
	/** 事件表名称 **/
	public static final String TABLE_EVENT = "event";

	/** 数据库单例对象 **/
	private static SGDatabaseUtils mInstance;
	/** SQLiteOpenHelper实例对象 **/
	private DBHelper mDBHelper;

	// 可读写的数据库对象
	private SQLiteDatabase mSQLiteDatabase;
	// 打开引用记数
	private AtomicInteger openCounter;

	/**
	 * 数据库操作类 构造函数
	 */
	private SGDatabaseUtils() {
		super();
	}

	/**
	 * 数据库操作类 构造函数
	 * 
	 * @param context
	 */
	private SGDatabaseUtils(Context context) {
		mDBHelper = new DBHelper(context);
		openCounter = new AtomicInteger();
	}

	// 字节数组转换到Json
	private JSONObject byteArrayToJsonObj(byte[] data) {
		// Lines are read without their line breaks and concatenated before parsing; a null blob or
		// unparseable text leaves the result null.
		JSONObject jsonObject = null;

		if (data != null) {
			try {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				BufferedReader in = new BufferedReader(new InputStreamReader(
						bais), 8 * 1024);
				StringBuffer buffer = new StringBuffer();
				String line = "";
				while ((line = in.readLine()) != null) {
					buffer.append(line);
				}
				jsonObject = new JSONObject(buffer.toString());
			} catch (IOException e) {
				e.printStackTrace();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return jsonObject;
	}

	/**
	 * 获得数据库对象
	 * 
	 * @param context
	 * @return SGDatabaseUtils.
	 */
	public static synchronized SGDatabaseUtils getInstance(Context context) {
		// Synchronized so that concurrent first calls build only one instance; the context from
		// the first call is the one the helper keeps, and later contexts are ignored.
		if (mInstance == null) {
			mInstance = new SGDatabaseUtils(context);
		}
		return mInstance;
	}

	/**
	 * 关闭
	 */
	public void close() {
		synchronized (this) {
			if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
				// The handle is closed only when the counter drops to zero; when no handle is
				// open, the counter is left alone and a warning is logged.
				if (openCounter.decrementAndGet() == 0) {
					try {
						mSQLiteDatabase.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				SGDebug.print_w(TAG + "Database was closed!");
			}
		}
	}

	/**
	 * 删除数据
	 * 
	 * @param table
	 * @param whereClause
	 * @param whereArgs
	 */
	public void delete(String table, String whereClause, String[] whereArgs) {
		synchronized (this) {
			if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
				// getReadableDatabase can hand back a read-only database when a writable one
				// cannot be opened, so writes are refused here and only logged.
				if (!mSQLiteDatabase.isReadOnly()) {
					try {
						int row = mSQLiteDatabase.delete(table, whereClause,
								whereArgs);
						// This row count goes through SGDebug.v and so only appears in debug mode.
						SGDebug.v(this, "delete row:" + row);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					SGDebug.print_e(TAG + "Your memory is not enough!");
				}
			} else {
				SGDebug.print_e(TAG
						+ "Did you call method 'open' before you call this method?");
			}
		}
	}

	/**
	 * 
	 * @param id
	 *            identifier=table column '_id' value
	 */
	public void deleteFromEventById(String id) {
		// Deletes the event row whose _id equals the given value; the id is bound as a parameter
		// rather than concatenated.
		delete(TABLE_EVENT, BaseColumns._ID + "=?", new String[] { id });
	}

	/**
	 * 
	 * @param id
	 *            identifier=table column '_id' value
	 */
	public void deleteFromInstallById(String id) {
		delete(TABLE_INSTALL, BaseColumns._ID + "=?", new String[] { id });
	}

	/**
	 * 插入数据
	 * 
	 * @param table
	 * @param contentValues
	 */
	public void insert(String table, ContentValues contentValues) {
		synchronized (this) {
			if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
				if (!mSQLiteDatabase.isReadOnly()) {
					try {
						// Insert failures are caught and printed, so a caller gets no sign that
						// the row was not stored.
						mSQLiteDatabase.insert(table, null, contentValues);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					SGDebug.print_e(TAG + "Your memory is not enough!");
				}
			} else {
				SGDebug.print_e(TAG
						+ "Did you call method 'open' before you call this method?");
			}
		}
	}

	public void insertToEvent(ContentValues contentValues) {
		insert(TABLE_EVENT, contentValues);
	}

	public void insertToInstall(ContentValues contentValues) {
		insert(TABLE_INSTALL, contentValues);
	}

	/**
	 * 打开数据库
	 */
	public void open() {
		synchronized (this) {
			// The counter goes up only when no handle is open, so a second open on an open
			// database just logs and leaves the count as it is; a failed open rolls the counter
			// back so the next call retries.
			if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {
				if (openCounter.incrementAndGet() == 1) {
					try {
						mSQLiteDatabase = mDBHelper.getReadableDatabase();
					} catch (Exception e) {
						openCounter.decrementAndGet();
						e.printStackTrace();
					}
				}
			} else {
				SGDebug.print_e(TAG + "Database was opened!");
			}
		}
	}

	public long queryDataCount(String table) {
		synchronized (this) {
			long count = 0;
			if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
				try {
					// The table name is concatenated because SQL cannot bind identifiers, so only
					// the table constants should be passed; 0 is returned when the database is
					// closed or the query fails.
					String sql = "SELECT COUNT(*) FROM " + table;
					SQLiteStatement statement = mSQLiteDatabase
							.compileStatement(sql);
					count = statement.simpleQueryForLong();
					statement.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				SGDebug.print_e(TAG
						+ "Did you call method 'open' before you call this method?");
			}
			return count;
		}
	}

	public long queryDataCountFromEvent() {
		synchronized (this) {
			return queryDataCount(TABLE_EVENT);
		}
	}

	public QueryData queryDataFromEventWithLimit(int nLimit) {
		return queryDataWithLimit(TABLE_EVENT, nLimit);
	}

	public QueryData queryDataFromInstallWithLimit(int nLimit) {
		return queryDataWithLimit(TABLE_INSTALL, nLimit);
	}

	public QueryData queryDataWithLimit(String table, int nLimit) {
		synchronized (this) {
			if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
				QueryData queryData = null;
				Cursor cursor = null;
				try {
					// Only the row limit is bound; there is no ORDER BY, so rows come back in
					// whatever order SQLite returns them.
					String sql = "SELECT * FROM " + table + " limit ?";
					cursor = mSQLiteDatabase.rawQuery(sql,
							new String[] { String.valueOf(nLimit) });
					if (cursor != null) {

						List<String> idList = new ArrayList<String>();
						JSONArray jsonArray = new JSONArray();
						while (cursor.moveToNext()) {
							int id = cursor.getInt(cursor
									.getColumnIndex(BaseColumns._ID));
							byte[] value = cursor.getBlob(cursor
									.getColumnIndex("value"));

							// The i-th id in idList belongs to the i-th entry of the JSON array,
							// so the ids identify the rows behind each entry.
							idList.add(String.valueOf(id));
							JSONObject jsonObject = byteArrayToJsonObj(value);
							jsonArray.put(jsonObject);
						}
						String jsonStr = jsonArray.toString();
						queryData = new QueryData(idList, jsonStr);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				// A null here means the query threw; an empty table still gives a QueryData with
				// an empty list and "[]".
				return queryData;
			} else {
				SGDebug.print_e(TAG
						+ "Did you call method 'open' before you call this method?");
				return null;
			}
		}
	}

	public void update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		synchronized (this) {
			if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
				if (!mSQLiteDatabase.isReadOnly()) {
					try {
						int row = mSQLiteDatabase.update(table, values,
								whereClause, whereArgs);
						SGDebug.d(this, "update row:" + row);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					SGDebug.print_e(TAG + "Your memory is not enough!");
				}
			} else {
				SGDebug.print_e(TAG
						+ "Did you call method 'open' before you call this method?");
			}
		}
	}

	private class DBHelper extends SQLiteOpenHelper {
		public DBHelper(Context context) {
			super(context, DB_NAME, null, VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Both tables share one schema: an autoincrement _id, a what column, the value blob
			// that queryDataWithLimit parses as JSON, and a priority.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_INSTALL
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, what char, "
					+ "value BLOB, priority INTEGER);");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_EVENT
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, what char, "
					+ "value BLOB, priority INTEGER);");
		}

		/**
		 * With VERSION at 1 and this body empty, raising the version would leave the existing
		 * tables unchanged.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}

	/**
	 * QueryData is an inner, non-static class, so each instance is tied to an SGDatabaseUtils
	 * object; its fields are public and mutable.
	 */
	public class QueryData {
		public List<String> idList;
		public String jsonStr;

		public QueryData() {

		}

		public QueryData(List<String> idList, String jsonStr) {
			this.idList = idList;
			this.jsonStr = jsonStr;
		}
	}
}
