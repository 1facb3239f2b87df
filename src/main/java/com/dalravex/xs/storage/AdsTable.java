/*
 * Table and column names for stored ads. DatabaseHelper builds the ads CREATE TABLE statement from
 * these constants and uses them as keys in saveAds, so renaming one changes the columns of a newly
 * created table.
 */
package com.dalravex.xs.storage;

public final class AdsTable extends DbTable {

	public static final String TABLE_NAME = "ads";
	public static final String KEY_AD_ID = "ad_id";

	public static final String KEY_AD_POSITON_ID = "ad_positon_id";
	public static final String KEY_LINK_TYPE = "link_type";
	public static final String KEY_STARTED_AT = "started_at";
	public static final String KEY_ENDED_AT = "ended_at";
	public static final String KEY_SHOW_TIMES = "show_times";
	public static final String KEY_IS_FOREVER = "is_forever";

	public static final String KEY_IMAGE_URL = "image_url";

	public static final String KEY_IMAGE_LOCAL_PATH = "image_local_path";
}
