/*
 * Stand-in for the points-wall SDK's encoding (the points-wall service can't be had here): the
 * text XORed with the key's bytes, in Base64. The stand-in server (stubs/server/net/bradavo/show)
 * reverses it.
 */
package com.onekchi.escore.encrypt;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class EncryptUtil {
	public static String encode(String plain, String key) {
		return encrypt(plain, key);
	}

	public static String encrypt(String plain, String key) {
		return Base64.getEncoder().encodeToString(xor(plain.getBytes(StandardCharsets.UTF_8), key));
	}

	public static byte[] xor(byte[] data, String key) {
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ (k.length == 0 ? 0 : k[i % k.length]));
		}
		return out;
	}
}
