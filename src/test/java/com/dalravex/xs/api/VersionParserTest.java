/*
 * Checks VersionParser.parseVersion on JSON shaped like the server's version answer. Every field
 * maps into a DownloadRecord, the enforce value decides isForced, and a missing key raises
 * JSONException rather than returning a partial record.
 */
package com.dalravex.xs.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalravex.xs.model.DownloadRecord;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The update check reads the server's version answer through VersionParser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VersionParserTest {

	@Test
	public void readsTheVersionAnswerOfTheUpdateCheck() throws JSONException {
		DownloadRecord info = new VersionParser().parseVersion(new JSONObject(
				"{\"version_name\":\"1.1\",\"content\":\"notes\",\"install_address\":\"http://h/x.apk\","
						+ "\"enforce\":\"1\",\"version_code\":\"7\"}"));
		assertEquals("1.1", info.getName());
		assertEquals("notes", info.getNotes());
		assertEquals("http://h/x.apk", info.getInstallUrl());
		// version_code arrives as the string "7" and is read back as the int 7.
		assertEquals(7, info.getVersionCode());
		assertTrue(info.isForced());
	}

	@Test
	public void anUpdateIsOnlyForcedWhenEnforceIsOne() throws JSONException {
		// A non-numeric version_code does not fail the parse; this test checks only the forced
		// flag.
		DownloadRecord info = new VersionParser().parseVersion(new JSONObject(
				"{\"version_name\":\"1.1\",\"content\":\"\",\"install_address\":\"\","
						+ "\"enforce\":\"0\",\"version_code\":\"x\"}"));
		assertFalse(info.isForced());
	}

	@Test(expected = JSONException.class)
	public void aMissingKeyFailsTheCheck() throws JSONException {
		// Only version_name is present, so reading the next required key throws.
		new VersionParser().parseVersion(new JSONObject("{\"version_name\":\"1.1\"}"));
	}
}
