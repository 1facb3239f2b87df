/*
 * Returns the server address from a system property, or a fixed default when the property is
 * unset, whatever key or value it is given.
 */
package net.cyneza.ad.wall.util;

/**
 * Stand-in: the table's server address is kept hidden and is not decoded here. decrypt yields the
 * address of the wall server that the setting "net.cyneza.ad.wall.server" names (a system
 * property), by default a host that stubs/hosts points at this machine's stand-in server.
 */
public final class StringCipher {

	/**
	 * The key is neither stored nor read.
	 */
	public StringCipher(String key) {
	}

	public String decrypt(String value) {
		// The argument is not read, so every call returns the same address for as long as the
		// property stays unchanged.
		return System.getProperty("net.cyneza.ad.wall.server", "http://wall.cyneza.example");
	}
}
