package net.cyneza.ad.wall.task;

import net.cyneza.ad.wall.util.StringCipher;

public final class ServerUrls {
	
	/* decodes the server base address kept in the first row of the config table */
	public static final String buildServerUrl() {
		String key = ConfigTable.getRow0Key();
		// The row's first column is the cipher key for its second column.
		StringCipher cipher = new StringCipher( key );
		String url = cipher.decrypt( ConfigTable.getRow0Value() );
		return url;
	}
	
}
