package com.ixvono.ujia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixvono.ujia.ui.model.MessageModel;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite open helper for the local database. For now it only holds the MessageModel table.
 */
public class DataHelper extends OrmLiteSqliteOpenHelper {
	
	private static final String DATABASE_NAME = "ujia.db";
	private static final int DATABASE_VERSION = 1;
	private Dao<MessageModel, String> messageDao = null;

	public DataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public DataHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, DATABASE_NAME, factory, DATABASE_VERSION);
	}

	/**
	 * A failed table creation is only logged. The helper still opens the database, without the
	 * table.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, MessageModel.class);
		} catch (SQLException e) {
			Log.e(DataHelper.class.getName(), "Create database failure!", e);
			e.printStackTrace();
		}
	}

	/**
	 * Any version change drops the message table and creates it again, so stored messages are lost
	 * on upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			TableUtils.dropTable(connectionSource, MessageModel.class, true);
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			Log.e(DataHelper.class.getName(), "Update database failure!", e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears the cached DAO so that the next getMessageDao call builds a new one instead of
	 * reusing one tied to the closed helper.
	 */
	@Override
	public void close() {
		super.close();
		messageDao = null;
	}
	
	/**
	 * Creates the DAO on first use and reuses it until close().
	 */
	public Dao<MessageModel, String> getMessageDao() throws SQLException {
		if (messageDao == null) {
			messageDao = getDao(MessageModel.class);
		}
		return messageDao;
	}

}
