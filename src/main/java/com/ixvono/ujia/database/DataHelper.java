/*
 * Opens the app's SQLite database through ORMLite. On first creation it makes four tables, then
 * loads region rows from a raw JSON resource, linking each city to its province and each area to
 * its city. DAOs for messages, cities and areas are built on first request and kept until close()
 * clears them. An upgrade drops the message table and runs the creation step again.
 */
package com.ixvono.ujia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.ui.model.AreaModel;
import com.ixvono.ujia.ui.model.CityModel;
import com.ixvono.ujia.ui.model.MessageModel;
import com.ixvono.ujia.ui.model.ProvinceModel;
import com.ixvono.ujia.util.SDCardFileUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

/**
 * ORMLite open helper for the local database: the MessageModel table and the province, city and
 * area tables filled from the shipped region data.
 */
public class DataHelper extends OrmLiteSqliteOpenHelper {
	
	private static final String DATABASE_NAME = "ujia.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Each DAO cache stays null until its getter first runs and is set back to null by close().
	 */
	private Dao<MessageModel, String> messageDao = null;
	private Dao<CityModel, String> cityDao = null;
	private Dao<AreaModel, String> areaDao = null;
	/**
	 * Kept so that readRegion can open the raw region resource.
	 */
	private Context context;

	public DataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	public DataHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		// Only the cursor factory is forwarded; the fixed DATABASE_NAME and DATABASE_VERSION are
		// passed in place of the given name and version, so this opens the same file as the other
		// constructor.
		super(context, DATABASE_NAME, factory, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// Any SQLException, including a region read failure that readRegion rethrows as one, is
		// logged and not rethrown, so creation can stop partway with only some tables or rows
		// present.
		try {
			TableUtils.createTable(connectionSource, MessageModel.class);
			TableUtils.createTable(connectionSource, ProvinceModel.class);
			TableUtils.createTable(connectionSource, CityModel.class);
			TableUtils.createTable(connectionSource, AreaModel.class);
			fillRegion();
		} catch (SQLException e) {
			Log.e(DataHelper.class.getName(), "Create database failure!", e);
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			// The ignoreErrors argument set to true lets the drop go on when the table is absent;
			// only the MessageModel table is dropped before onCreate runs.
			TableUtils.dropTable(connectionSource, MessageModel.class, true);
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			Log.e(DataHelper.class.getName(), "Update database failure!", e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears the cached DAOs so that the next getMessageDao, getCityDao or getAreaDao call builds
	 * a new one instead of reusing one tied to the closed helper.
	 */
	@Override
	public void close() {
		super.close();
		messageDao = null;
		cityDao = null;
		areaDao = null;
	}
	
	public Dao<MessageModel, String> getMessageDao() throws SQLException {
		// Builds the DAO on first use and returns the same instance on each later call until
		// close().
		if (messageDao == null) {
			messageDao = getDao(MessageModel.class);
		}
		return messageDao;
	}

	public Dao<CityModel, String> getCityDao() throws SQLException {
		if (cityDao == null) {
			cityDao = getDao(CityModel.class);
		}
		return cityDao;
	}

	public Dao<AreaModel, String> getAreaDao() throws SQLException {
		if (areaDao == null) {
			areaDao = getDao(AreaModel.class);
		}
		return areaDao;
	}

	/**
	 * Fills the province, city and area tables from the shipped res/raw/region.json: an array of
	 * provinces, each {id, name, cities: [{id, name, areas: [{id, name}]}]}.
	 */
	private void fillRegion() throws SQLException {
		// The province DAO is fetched for this one load and not cached like the other three.
		Dao<ProvinceModel, String> provinceDao = getDao(ProvinceModel.class);
		// Parses the whole file in memory, so the resource must be a JSON array at its top level.
		JSONArray provinces = JSON.parseArray(readRegion());
		for (int i = 0; i < provinces.size(); i++) {
			JSONObject p = provinces.getJSONObject(i);
			ProvinceModel province = new ProvinceModel();
			province.setPid(p.getString("id"));
			province.setProName(p.getString("name"));
			// Each province row is written before its cities, and each city before its areas. A
			// province with 2 cities of 3 areas each yields 1 + 2 + 6 = 9 inserts.
			provinceDao.create(province);
			JSONArray cities = p.getJSONArray("cities");
			for (int j = 0; j < cities.size(); j++) {
				JSONObject c = cities.getJSONObject(j);
				CityModel city = new CityModel();
				city.setCid(c.getString("id"));
				city.setCityName(c.getString("name"));
				// The city holds its parent ProvinceModel object rather than a bare id string.
				city.setPid(province);
				getCityDao().create(city);
				JSONArray areas = c.getJSONArray("areas");
				for (int k = 0; k < areas.size(); k++) {
					JSONObject a = areas.getJSONObject(k);
					AreaModel area = new AreaModel();
					area.setAid(a.getString("id"));
					area.setName(a.getString("name"));
					area.setCid(city);
					getAreaDao().create(area);
				}
			}
		}
	}

	private String readRegion() throws SQLException {
		// Reads the raw resource in full and decodes it as UTF-8, wrapping an IOException in
		// SQLException so that onCreate's single catch handles it.
		InputStream in = context.getResources().openRawResource(R.raw.region);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// read returns -1 at end of stream, and only the len bytes it filled are copied; a
			// 10000-byte file arrives as 4096, 4096 and then 1808 bytes.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new SQLException("Read region data failure!", e);
		} finally {
			// Runs on success and on failure, so the stream is closed in both cases.
			SDCardFileUtils.close(in);
		}
	}

}
