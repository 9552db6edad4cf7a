/*
 * Gives read access to a bundled SQLite table, by default mbs_utama, on top of DatabaseHelper.
 * Callers run createDatabase, then openDatabase, then queryAll or search; the query methods use
 * the database field that only openDatabase sets.
 */
package com.renvevo.text;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DataAdapter {
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;
	private String tableName = "mbs_utama";
	private final Context context;

	/**
	 * Constructor
	 */
	public DataAdapter(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(this.context);
	}

	public DataAdapter(Context context, String tableName) {
		this.context = context;
		dbHelper = new DatabaseHelper(this.context);
		this.tableName = tableName;
	}

	/**
	 * Buat database jika belum ada
	 * 
	 * @return instance of DataAdapter
	 */
	public DataAdapter createDatabase() {
		dbHelper.createDatabase();
		return this;
	}

	/**
	 * Buka database
	 * 
	 * @return instance of DataAdapter
	 * @throws SQLException
	 *             if the database can be neither opened nor created
	 */
	public DataAdapter openDatabase() {
		// The helper's direct open and close come first, then getReadableDatabase reopens the
		// database by name and that handle is kept.
		try {
			dbHelper.openDatabase();
			dbHelper.close();
			database = dbHelper.getReadableDatabase();
		} catch (SQLException mSQLException) {
			Log.e("DataAdapter", "open >>" + mSQLException.toString());
			throw mSQLException;
		}
		return this;

	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Untuk menampilkan semua data
	 */
	public Cursor queryAll() {
		try {
			// The table name is concatenated because SQL parameters cannot bind identifiers; it
			// comes only from the constructor.
			String sql = "SELECT * FROM " + tableName;

			Cursor mCur = database.rawQuery(sql, null);

			if (mCur != null) {
				// Moves onto the first row, so callers read row one without moving first; with no
				// rows the cursor sits past the end.
				mCur.moveToNext();
			}
			return mCur;
		} catch (SQLException mSQLException) {
			Log.e("DataAdapter", "getTestData >>" + mSQLException.toString());
			throw mSQLException;
		}
	}

	public Cursor search(String query) {
		try {
			String sql = "SELECT * FROM " + tableName + " WHERE kolom_satu"
					+ " LIKE ? OR " + "kolom_dua"
					+ " LIKE ?";
			// Substring match on either column, both bound to one pattern: query "pagi" becomes
			// "%pagi%"; a % or _ typed by the user also acts as a wildcard.
			String pattern = "%" + query + "%";

			Cursor mCur = database.rawQuery(sql, new String[] { pattern, pattern });

			if (mCur != null) {
				mCur.moveToNext();
			}
			return mCur;

		} catch (SQLException mSQLException) {
			Log.e("DataAdapter", "getTestData >>" + mSQLException.toString());
			throw mSQLException;
		}
	}

}
