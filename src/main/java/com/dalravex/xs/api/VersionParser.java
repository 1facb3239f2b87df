/*
 * Reads the server's version reply into a DownloadRecord: name, notes, install URL, numeric
 * version code, and a forced flag that is true only when enforce is "1". Every key is required,
 * and a missing one throws JSONException before any setter runs.
 */
package com.dalravex.xs.api;

import com.dalravex.xs.model.DownloadRecord;
import com.dalravex.xs.share.ValueUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionParser extends BaseParser {
	public DownloadRecord parseVersion(final JSONObject obj) throws JSONException {
		DownloadRecord info = new DownloadRecord();
		String version_name = obj.getString("version_name");
		String content = obj.getString("content");
		String install_address = obj.getString("install_address");
		boolean enforce = valueOne.equals(obj.getString("enforce"));
		int version_code = ValueUtils.toInt(obj.getString("version_code"));
		info.setInstallUrl(install_address);
		info.setForced(enforce);
		info.setNotes(content);
		info.setVersionCode(version_code);
		info.setName(version_name);
		return info;
	}
}
