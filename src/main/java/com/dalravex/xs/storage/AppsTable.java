/*
 * Table and column names for stored apps, used as keys by loadApps and saveApps; DatabaseHelper's
 * CREATE TABLE spells the same names as literals.
 */
package com.dalravex.xs.storage;

public final class AppsTable extends DbTable {

	public static final String TABLE_NAME = "apps";
	public static final String KEY_APP_ID = "app_id";
	public static final String KEY_APP_ISNEW = "app_isnew";
	public static final String KEY_APP_TITLE = "app_title";
	public static final String KEY_APP_CONTENT = "app_content";
	public static final String KEY_APP_INSTALL_URL = "app_install_url";
	public static final String KEY_APP_ICON_URL = "app_icon_url";
}
