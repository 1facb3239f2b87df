/*
 * Holds a fixed table of string pairs, each row a key and a value, and exposes single cells
 * through static getters that address rows by index. ServerUrls builds a StringCipher from the row
 * 0 key and decrypts the row 0 value into the server base address. The table is private and final,
 * so callers can read it only through these getters.
 */
package net.cyneza.ad.wall.task;

public final class ConfigTable {
	
	/**
	 * Column 0 of each row is the key and column 1 is the value. The getters hard-code row
	 * indices, so inserting, removing or reordering rows silently changes what each getter
	 * returns. Shrinking the table below eleven rows makes the row 10 getters throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String CONFIG_TABLE[][] = {
		{ "urldfjaldkfjao49823#dfad",		"1sYnSaXTkr7A9ZxGx6WtlPDXMt6QS4UOUxlApEraVbUfJ*3kCbk4nW" },
		{ "act23ivedfaopfofoif$!fid",		"3g*xRhB6UzKOy1cm36iY9B" },
		{ "dow23ndfuoieq833rjdkjfa",		"1YynjhN58UOOZbQ6pcAyKj" },
		{ "instafs23lllogdkfj398j3fsaduf34", "zDGZmXgl1AOVch3285neHd9ohnAB5MS1" },
		{ "getdfaappconf320329reufq93923rdk", "GoNFJxRYhGfUUKnwBHhoX9sh-DkYKr2e" },
		{ "fdfs120938dfsla;@#34@fdfe99380223rdk", "3GWELmcUTSURaBLr6ybqQZ6uUXKe4hPv" },
		{ "dfadfadsfjoepenf320!@#43o9ldfmas", "Apf-rfCat7Pgx3pDEEJ8UEKlU5mvYu4E" },
		{ "faiejoiejfjoiawefaj02038ljf92",	"eamg3B5OEEFJb60tINF4gN5LUSyV6jjO" },
		{ "fdfa20398r2kmosauqdfiaoiefqe", "Efh7eeWXPsjmonTjHKHNhNmc09-fz*v9hlfa0PuRuzp" },
		{ "addpointsadkfaf323adf#faf",		"v5vdze-bjiNdP-Tswh7UYb5JsGv0Ms3o" },
		
		{ "getscoredfkajeifewfaf30598", "xGS1GmeY6o06Uil9VjVfjOdAsryYJ9A-" },
		
	};
	
	/**
	 * ServerUrls uses this key together with the row 0 value.
	 */
	public static String getRow0Key() {
		return CONFIG_TABLE[0][0];
	}
	
	public static String getRow0Value() {
		return CONFIG_TABLE[0][1];
	}
	
	public static String getRow1Key() {
		return CONFIG_TABLE[1][0];
	}
	
	public static String getRow1Value() {
		return CONFIG_TABLE[1][1];
	}
	
	public static String getRow2Key() {
		return CONFIG_TABLE[2][0];
	}
	
	public static String getRow2Value() {
		return CONFIG_TABLE[2][1];
	}
	
	public static String getRow3Key() {
		return CONFIG_TABLE[3][0];
	}
	
	public static String getRow3Value() {
		return CONFIG_TABLE[3][1];
	}
	
	public static String getRow4Key() {
		return CONFIG_TABLE[4][0];
	}
	
	public static String getRow4Value() {
		return CONFIG_TABLE[4][1];
	}
	
	public static String getRow5Key() {
		return CONFIG_TABLE[5][0];
	}
	
	public static String getRow5Value() {
		return CONFIG_TABLE[5][1];
	}
	
	public static String getRow6Key() {
		return CONFIG_TABLE[6][0];
	}
	
	public static String getRow6Value() {
		return CONFIG_TABLE[6][1];
	}
	
	/**
	 * The getters for rows 9 and 10 also address their rows by fixed index.
	 */
	public static String getRow9Key() {
		return CONFIG_TABLE[9][0];
	}
	
	public static String getRow9Value() {
		return CONFIG_TABLE[9][1];
	}
	
	public static String getRow10Key() {
		return CONFIG_TABLE[10][0];
	}
	
	public static String getRow10Value() {
		return CONFIG_TABLE[10][1];
	}
}
