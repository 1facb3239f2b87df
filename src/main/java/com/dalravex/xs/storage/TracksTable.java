/*
 * Table and column names for stored tracks, used as keys when DatabaseHelper reads and writes
 * track rows; its CREATE TABLE statement spells them as literals.
 */
package com.dalravex.xs.storage;

public final class TracksTable extends DbTable {

	public static final String TABLE_NAME = "tracks";
	public static final String KEY_TRACK_ID = "track_id";
	public static final String KEY_ISNEW = "isnew";
	public static final String KEY_TITLE = "title";
	public static final String KEY_TRACK_MD5_NAME = "track_md5_name";
	/**
	 * In DatabaseHelper's mapping, runtime holds a Track's artist value and size holds its
	 * duration.
	 */
	public static final String KEY_RUNTIME = "runtime";
	public static final String KEY_SIZE = "size";
	public static final String KEY_FOLDER = "folder";
	public static final String KEY_LISTEN_FILE = "listen_file";
	public static final String KEY_DOWNLOAD_FILE = "download_file";
	public static final String KEY_CLASS_ID = "class_id";
	public static final String KEY_CLASS_TITLE = "class_title";
	public static final String KEY_SECONDS = "seconds";
}
