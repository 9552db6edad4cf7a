package com.renvevo.text;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Ships a prebuilt SQLite file in assets and copies it into the app's databases folder on first
 * run; onCreate and onUpgrade are empty because the schema comes with the file.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	// The Android's default system path of your application database.
	private static String DB_PATH = "";
	private static String DB_NAME = "bbm1";
	private SQLiteDatabase myDataBase;
	private final Context myContext;
	private static String TAG = "DataBaseHelper";

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 */
	public DatabaseHelper(Context context) {

		// Version 1 with an empty onUpgrade: raising the version alone would not copy the asset
		// again.
		super(context, DB_NAME, null, 1);
		// On API 17 and up the path comes from ApplicationInfo.dataDir; older versions build it
		// from the package name. Both end in a slash, so DB_NAME can be appended directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
		} else {
			DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
		}
		this.myContext = context;
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDatabase() {

		// Only existence is checked, so any file already at the path is kept as it is.
		boolean dbExist = checkDatabase();

		if (dbExist) {
			// do nothing - database already exist
		} else {

			// By calling this method and empty database will be created into
			// the default system path of your application
			// so we are gonna be able to overwrite that database with our
			// database.
			this.getReadableDatabase();
			// Closing releases the empty database just created, so the copy below writes to a file
			// that no connection holds open.
			this.close();
			try {
				copyDatabase();
				Log.e(TAG, "createDatabase database created");
			} catch (IOException e) {
				Toast.makeText(myContext, "Gagal Copy DB", Toast.LENGTH_LONG)
						.show();
				// Thrown as an Error after the toast, so callers that catch IOException or
				// Exception will not stop it.
				throw new Error("ErrorCopyingDataBase");
			}
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDatabase() {

		// DB_PATH is set in the constructor, so this needs a constructed helper.
		File dbFile = new File(DB_PATH + DB_NAME);
		return dbFile.exists();
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring bytestream.
	 * */
	private void copyDatabase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream; the loop also ends on a zero-length read.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	public boolean openDatabase() {

		// CREATE_IF_NECESSARY makes an empty database if the file is missing, instead of failing.
		myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
				SQLiteDatabase.CREATE_IF_NECESSARY);

		return myDataBase != null;
	}

	@Override
	public synchronized void close() {

		// myDataBase comes from openDatabase and is closed here together with the helper's own
		// connection.
		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
