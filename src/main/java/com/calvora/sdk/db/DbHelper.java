/*
 * Opens the SQLite database that keeps login records in the table described by LoginInfoContract.
 * The constructor forces an open, so onCreate or onUpgrade runs at once. onCreate builds the
 * version-2 schema, while onUpgrade brings a version-1 database forward by adding the account type
 * column. The row helpers wrap insert, query, update and delete for any table name; they log
 * failures under LOG_TAG and return 0 or null instead of throwing.
 */
package com.calvora.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.calvora.sdk.login.LoginInfoContract;

/**
 * 数据库帮助类
 */
public class DbHelper extends SQLiteOpenHelper {
	public final static String LOG_TAG = "game.sdk.db";

	public final static String DB_NAME = "game_sdk_db";
	/**
	 * v2 添加accounttype
	 */
	public final static int DB_VERSION = 2;

	public DbHelper(Context context) {
		
		super(context, DB_NAME, null, DB_VERSION);
		Log.i("game.sdk.init", DB_VERSION+DB_NAME);
		// 这里只是调用一下父类的构造函数，真正初始化数据库的操作被延迟到了首次连接上数据库的时候
		try {
			// Opening here runs onCreate or onUpgrade now rather than on first use. A failure is
			// only printed, and each later helper call tries to open again.
			getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("game.sdk.onCreate", DB_VERSION+DB_NAME);
		// Eleven placeholders: the table name, then _id int primary key, userName, pwd and regtime
		// as text, logintime int8, suid and verifyToken text, logintype and time_stamp int, and
		// accounttype text.
		db.execSQL(String
				.format("create table %s (%s int primary key,"
						+ " %s text," 
						+ "%s text, %s text,"
						+ " %s int8, %s text, %s text,%s int,%s int,%s text)",
						LoginInfoContract.TABLE_NAME, BaseColumns._ID,
						LoginInfoContract.Columns.USER_NAME, LoginInfoContract.Columns.PWD,
						LoginInfoContract.Columns.REG_TIME,
						LoginInfoContract.Columns.LOGIN_TIME, LoginInfoContract.Columns.SUID,
						LoginInfoContract.Columns.VERIFY_TOKEN, LoginInfoContract.Columns.LOGIN_TYPE,LoginInfoContract.Columns.TIME_STAMP,LoginInfoContract.Columns.ACCOUNT_TYPE));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("game.sdk.init", DB_VERSION+DB_NAME);
		Log.i("game.sdk.xxx", oldVersion + "==>" + newVersion);
		// 增加accounttype字段
		if (oldVersion == 1 && newVersion > oldVersion) {

			// Only the step from version 1 runs; other old versions are left unchanged. Any SQL
			// error is printed rather than rethrown.
			try {
				 db.beginTransaction(); //开始事务        
				 db.execSQL(String
						 .format("ALTER TABLE %s ADD COLUMN %s int after %s", LoginInfoContract.TABLE_NAME, LoginInfoContract.Columns.ACCOUNT_TYPE, LoginInfoContract.Columns.TIME_STAMP)); 
				 db.setTransactionSuccessful(); //设置事务处理成功，不设置会自动回滚不提交
				 db.endTransaction();        //处理完成
				 
				Log.e("update db ", "suc");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// The base class rejects a downgrade by throwing, so opening a database that is on disk at
		// a higher version than DB_VERSION fails.
		super.onDowngrade(db, oldVersion, newVersion);

	}

	public long insertRow(String table, ContentValues values) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// insert returns -1 on an SQL error, while a thrown exception yields 0 from the catch
			// below, so callers can see two different failure values.
			return db.insert(table, null, values);

		} catch (Exception ex) {
			Log.d(LOG_TAG, "入库失败:" + ex.getMessage());
		}
		return 0;
	}

	public Cursor queryRows(String table, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		try {
			SQLiteDatabase db = getReadableDatabase();
			// A null projection returns every column. The caller owns the returned cursor and must
			// close it; it gets null if the query threw.
			Cursor cursor = db.query(table, null, selection,
					selectionArgs, groupBy, having, orderBy);

			return cursor;
		} catch (Exception ex) {
			Log.d(LOG_TAG, "查询失败:" + ex.getMessage());
		}
		return null;
	}

	public int updateRows(String table, ContentValues values,
			String whereClause, String[] whereArgs, int conflictAlgorithm) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			// Returns the number of rows changed. 0 also results from an exception, so a failure
			// looks the same as no matching rows.
			return db.updateWithOnConflict(table, values, whereClause,
					whereArgs, conflictAlgorithm);

		} catch (Exception ex) {
			Log.d(LOG_TAG, "更新失败:" + ex.getMessage());
		}
		return 0;
	}

	/**
	 * 删除表中符合条件的数据行
	 * 
	 * @param table
	 * @param whereClause
	 * @param whereArgs
	 * @return the number of rows affected if a whereClause is passed in, 0
	 *         otherwise. To remove all rows and get a count pass "1" as the
	 *         whereClause.
	 */
	public int deleteRows(String table, String whereClause,
			String[] whereArgs) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			return db.delete(table, whereClause, whereArgs);

		} catch (Exception ex) {
			Log.d(LOG_TAG, "删除失败:" + ex.getMessage());
		}
		return 0;
	}

}
