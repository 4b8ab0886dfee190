package com.eldator.topschool.configuration;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldator.topschool.database.TopSchoolDBAdapter;

import java.util.ArrayList;

/**
 * Settings of the app as rows of (property, value, propertyType) in the config table. A row is
 * keyed on property and propertyType together: writing the same pair again replaces it, while
 * two rows that share a property under different types both stay.
 */
public class ConfigHelper extends TopSchoolDBAdapter {

	private Context mContext;

	public ConfigHelper(Context context) {
		this.mContext = context;
	}

	public void addConfiguration(ConfigBean configBean) {
		open(mContext);
		mySqliteDB.insertWithOnConflict(CONFIG_TABLE, null, getValues(configBean), SQLiteDatabase.CONFLICT_REPLACE);
		close();
	}

	public void addBulkConfiguration(ArrayList<ConfigBean> configList) {
		open(mContext);
		mySqliteDB.beginTransaction();
		try {
			for (ConfigBean configBean : configList) {
				mySqliteDB.insertWithOnConflict(CONFIG_TABLE, null, getValues(configBean), SQLiteDatabase.CONFLICT_REPLACE);
			}
			mySqliteDB.setTransactionSuccessful();
		} finally {
			mySqliteDB.endTransaction();
			close();
		}
	}

	/** The first row of that type, or a blank bean. */
	public ConfigBean fetchRecordsByProprtyType(String propertyType) {
		return fetchFirst(KEY_CONFIG_PROPERTY_TYPE, propertyType);
	}

	/** The first row with that property, or a blank bean. */
	public ConfigBean fetchRecordsByProperty(String property) {
		return fetchFirst(KEY_CONFIG_PROPERTY, property);
	}

	/** The first row with that value, or a blank bean. */
	public ConfigBean fetchRecordsByValue(String value) {
		return fetchFirst(KEY_CONFIG_VALUE, value);
	}

	/** Every row of that type in the order they were written; empty when there are none. */
	public ArrayList<ConfigBean> fetchAllRecordsFromPropertType(String propertyType) {
		ArrayList<ConfigBean> configList = new ArrayList<ConfigBean>();
		if (propertyType == null) {
			return configList;
		}
		open(mContext);
		Cursor cursor = mySqliteDB.query(CONFIG_TABLE, null, KEY_CONFIG_PROPERTY_TYPE + "=?",
				new String[] { propertyType }, null, null, KEY_CONFIG_ID);
		while (cursor.moveToNext()) {
			configList.add(getBeanFromCursor(cursor));
		}
		cursor.close();
		close();
		return configList;
	}

	public void deleteRecord(String property) {
		delete(KEY_CONFIG_PROPERTY, property);
	}

	public void deleteRecordByPropertyTyape(String propertyType) {
		delete(KEY_CONFIG_PROPERTY_TYPE, propertyType);
	}

	/** Removes the rows filed under the user name as their type. */
	public void deleteUserDetails(String userName) {
		deleteRecordByPropertyTyape(userName);
	}

	// A null key matches no row.
	private void delete(String column, String key) {
		if (key == null) {
			return;
		}
		open(mContext);
		mySqliteDB.delete(CONFIG_TABLE, column + "=?", new String[] { key });
		close();
	}

	private ConfigBean fetchFirst(String column, String key) {
		ConfigBean configBean = new ConfigBean();
		if (key == null) {
			return configBean;
		}
		open(mContext);
		Cursor cursor = mySqliteDB.query(CONFIG_TABLE, null, column + "=?", new String[] { key }, null, null,
				KEY_CONFIG_ID, "1");
		if (cursor.moveToFirst()) {
			configBean = getBeanFromCursor(cursor);
		}
		cursor.close();
		close();
		return configBean;
	}

	private ContentValues getValues(ConfigBean configBean) {
		ContentValues values = new ContentValues();
		values.put(KEY_CONFIG_PROPERTY, configBean.getProperty());
		values.put(KEY_CONFIG_VALUE, configBean.getValue());
		values.put(KEY_CONFIG_PROPERTY_TYPE, configBean.getPropertyType());
		return values;
	}

	private ConfigBean getBeanFromCursor(Cursor cursor) {
		ConfigBean configBean = new ConfigBean();
		configBean.setProperty(cursor.getString(cursor.getColumnIndex(KEY_CONFIG_PROPERTY)));
		configBean.setValue(cursor.getString(cursor.getColumnIndex(KEY_CONFIG_VALUE)));
		configBean.setPropertyType(cursor.getString(cursor.getColumnIndex(KEY_CONFIG_PROPERTY_TYPE)));
		return configBean;
	}
}
