/*
 * Encrypts strings with DES and returns uppercase hex, using one key that the static initializer
 * builds once. If building the key fails, cipherKey stays null and every encryptToHex call returns
 * null.
 */
package com.calvidor.appoffer;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption helper.
 * 
 */
public final  class DesEncryptor {
	private static byte[] keyBytes = "".getBytes();
	private static SecretKey cipherKey=null;
	static
	{
		try {
			DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
			cipherKey = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * AppConfig calls this for the initial device id and AdInfo.buildDeviceInfo for the identifier
	 * pair; "DES" takes the provider's default mode and padding.
	 */
	public static final String encryptToHex(String message) {
		String hexResult = null;
		try {
			// get the message's  bytes
			byte[] cleartext = message.getBytes();

			byte[] encryptedData = null;
			if (cipherKey != null){
				// setup an DES Cipher object from JCE
				Cipher cipher = Cipher.getInstance("DES");
	
				// use DES to encrypt the message
				cipher.init(Cipher.ENCRYPT_MODE, cipherKey);
				
				encryptedData = cipher.doFinal(cleartext);
			}
			
			hexResult = "";
			for(int i=0; i<encryptedData.length; i++) {
				String tmp = Integer.toHexString(encryptedData[i] & 0xff);
				if (tmp.length() == 1) {
					hexResult += "" + tmp;
				} else {
					hexResult += tmp;
				}
			}
			return hexResult.toUpperCase();
		}
		catch (Exception e) {
			return null;
		}
	}
}
