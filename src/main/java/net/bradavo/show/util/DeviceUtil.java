/*
 * Derives a lowercase two-letter country code from the telephony network or the default locale,
 * checks it against a fixed list of accepted codes with "cn" as the fallback, and hashes strings
 * to lowercase hex MD5. getCountryCode calls isSupportedCountry only with codes that already
 * matched the two-letter pattern, while md5 stands alone. A device ID of fifteen zeros gets
 * special handling in both public methods: getCountryCode treats it like a missing ID, and md5
 * maps it to a string of zeros instead of hashing it.
 */
package net.bradavo.show.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public final class DeviceUtil
{
  /**
   * Public and mutable, and not read anywhere in this class.
   */
  public static String TAG = "MainLoadCavas";

  public static String getCountryCode(Context context)
  {
    // Accepts exactly two lowercase letters; inputs are lowercased before matching, so a locale
    // country such as "DE" becomes "de" and passes, while a value of any other length fails.
    Pattern pattern = Pattern.compile("[a-z][a-z]");
    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    String deviceId = telephonyManager.getDeviceId();
    String country;
    // A null ID or fifteen zeros sends the lookup straight to the locale branch below.
    if ((deviceId != null) && (!deviceId.equals("000000000000000")))
    {
      // With a usable device ID the network country comes first. Example: network ISO "US"
      // lowercases to "us", matches the pattern, is in the list and is returned.
      country = telephonyManager.getNetworkCountryIso().toLowerCase();
      if (pattern.matcher(country).matches())
      {
        // A well-formed network code that is not in the list does not fall back to the locale;
        // control drops through to the final return of "cn".
        if (isSupportedCountry(country))
          return country;
      }
      else
      {
        // The locale is consulted only when the network value is not two letters; an unlisted or
        // malformed locale country also ends at "cn".
        country = Locale.getDefault().getCountry().toLowerCase();
        if ((pattern.matcher(country).matches()) && (isSupportedCountry(country)))
          return country;
      }
    }
    else
    {
      country = Locale.getDefault().getCountry().toLowerCase();
      // Same locale check as above, except that a malformed code returns "cn" at once instead of
      // falling through; both paths give the same result.
      if (!pattern.matcher(country).matches())
        return "cn";
      if (isSupportedCountry(country))
        return country;
    }
    return "cn";
  }

  public static String md5(String text)
  {
    String result;
    try
    {
      // TextUtils.isEmpty is true for null as well as empty input, so neither reaches getBytes.
      if (TextUtils.isEmpty(text))
      {
        result = "";
      }
      else if (text.equals("000000000000000"))
      {
        // Not hashed: fifteen zeros twice plus two more gives 32 zeros, the same length as a hex
        // MD5 digest.
        result = text + text + "00";
      }
      else
      {
        // getBytes uses the platform default charset, so the digest is taken over that encoding of
        // the text.
        byte[] bytes = text.getBytes();
        byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < digest.length; i++)
        {
          // Java bytes are signed; adding 256 maps -128..-1 to 128..255. Example: byte -1 becomes
          // 255, which prints as "ff".
          int value = digest[i];
          if (value < 0)
            value += 256;
          // Values below 16 print as a single hex digit, so the leading zero keeps each byte at
          // two characters: byte 10 gives "0a", and the 16-byte digest always yields 32
          // characters.
          if (value < 16)
            buffer.append("0");
          buffer.append(Integer.toHexString(value));
        }
        String hex = buffer.toString();
        return hex;
      }
    }
    catch (NoSuchAlgorithmException e)
    {
      // When no MD5 provider is available the method returns an empty string, the same as for
      // empty input.
      e.printStackTrace();
      result = "";
    }
    return result;
  }

  /**
   * Rebuilds the map on every call and checks only key presence; the Boolean values are never
   * read. Entries listed twice, such as "LC", "VC" and "ZA", replace themselves and leave the
   * outcome unchanged. A null code would throw on toUpperCase, but getCountryCode passes only
   * pattern-matched codes.
   */
  private static boolean isSupportedCountry(String code)
  {
    HashMap countries = new HashMap();
    countries.put("AO", Boolean.valueOf(true));
    countries.put("AF", Boolean.valueOf(true));
    countries.put("AL", Boolean.valueOf(true));
    countries.put("DZ", Boolean.valueOf(true));
    countries.put("AD", Boolean.valueOf(true));
    countries.put("AI", Boolean.valueOf(true));
    countries.put("AG", Boolean.valueOf(true));
    countries.put("AR", Boolean.valueOf(true));
    countries.put("AM", Boolean.valueOf(true));
    countries.put("AU", Boolean.valueOf(true));
    countries.put("AT", Boolean.valueOf(true));
    countries.put("AZ", Boolean.valueOf(true));
    countries.put("BS", Boolean.valueOf(true));
    countries.put("BH", Boolean.valueOf(true));
    countries.put("BD", Boolean.valueOf(true));
    countries.put("BB", Boolean.valueOf(true));
    countries.put("BY", Boolean.valueOf(true));
    countries.put("BE", Boolean.valueOf(true));
    countries.put("BZ", Boolean.valueOf(true));
    countries.put("BJ", Boolean.valueOf(true));
    countries.put("BM", Boolean.valueOf(true));
    countries.put("BO", Boolean.valueOf(true));
    countries.put("BW", Boolean.valueOf(true));
    countries.put("BR", Boolean.valueOf(true));
    countries.put("BN", Boolean.valueOf(true));
    countries.put("BG", Boolean.valueOf(true));
    countries.put("BF", Boolean.valueOf(true));
    countries.put("MM", Boolean.valueOf(true));
    countries.put("BI", Boolean.valueOf(true));
    countries.put("CM", Boolean.valueOf(true));
    countries.put("CA", Boolean.valueOf(true));
    countries.put("CF", Boolean.valueOf(true));
    countries.put("TD", Boolean.valueOf(true));
    countries.put("CL", Boolean.valueOf(true));
    countries.put("CN", Boolean.valueOf(true));
    countries.put("CO", Boolean.valueOf(true));
    countries.put("CG", Boolean.valueOf(true));
    countries.put("CK", Boolean.valueOf(true));
    countries.put("CR", Boolean.valueOf(true));
    countries.put("CU", Boolean.valueOf(true));
    countries.put("CY", Boolean.valueOf(true));
    countries.put("CZ", Boolean.valueOf(true));
    countries.put("DK", Boolean.valueOf(true));
    countries.put("DJ", Boolean.valueOf(true));
    countries.put("DO", Boolean.valueOf(true));
    countries.put("EC", Boolean.valueOf(true));
    countries.put("EG", Boolean.valueOf(true));
    countries.put("SV", Boolean.valueOf(true));
    countries.put("EE", Boolean.valueOf(true));
    countries.put("ET", Boolean.valueOf(true));
    countries.put("FJ", Boolean.valueOf(true));
    countries.put("FI", Boolean.valueOf(true));
    countries.put("FR", Boolean.valueOf(true));
    countries.put("GF", Boolean.valueOf(true));
    countries.put("GA", Boolean.valueOf(true));
    countries.put("GM", Boolean.valueOf(true));
    countries.put("GE", Boolean.valueOf(true));
    countries.put("DE", Boolean.valueOf(true));
    countries.put("GH", Boolean.valueOf(true));
    countries.put("GI", Boolean.valueOf(true));
    countries.put("GR", Boolean.valueOf(true));
    countries.put("GD", Boolean.valueOf(true));
    countries.put("GU", Boolean.valueOf(true));
    countries.put("GT", Boolean.valueOf(true));
    countries.put("GN", Boolean.valueOf(true));
    countries.put("GY", Boolean.valueOf(true));
    countries.put("HT", Boolean.valueOf(true));
    countries.put("HN", Boolean.valueOf(true));
    countries.put("HK", Boolean.valueOf(true));
    countries.put("HU", Boolean.valueOf(true));
    countries.put("IS", Boolean.valueOf(true));
    countries.put("IN", Boolean.valueOf(true));
    countries.put("ID", Boolean.valueOf(true));
    countries.put("IR", Boolean.valueOf(true));
    countries.put("IQ", Boolean.valueOf(true));
    countries.put("IE", Boolean.valueOf(true));
    countries.put("IL", Boolean.valueOf(true));
    countries.put("IT", Boolean.valueOf(true));
    countries.put("JM", Boolean.valueOf(true));
    countries.put("JP", Boolean.valueOf(true));
    countries.put("JO", Boolean.valueOf(true));
    countries.put("KH", Boolean.valueOf(true));
    countries.put("KZ", Boolean.valueOf(true));
    countries.put("KE", Boolean.valueOf(true));
    countries.put("KR", Boolean.valueOf(true));
    countries.put("KW", Boolean.valueOf(true));
    countries.put("KG", Boolean.valueOf(true));
    countries.put("LA", Boolean.valueOf(true));
    countries.put("LV", Boolean.valueOf(true));
    countries.put("LB", Boolean.valueOf(true));
    countries.put("LS", Boolean.valueOf(true));
    countries.put("LR", Boolean.valueOf(true));
    countries.put("LY", Boolean.valueOf(true));
    countries.put("LI", Boolean.valueOf(true));
    countries.put("LT", Boolean.valueOf(true));
    countries.put("LU", Boolean.valueOf(true));
    countries.put("MO", Boolean.valueOf(true));
    countries.put("MG", Boolean.valueOf(true));
    countries.put("MW", Boolean.valueOf(true));
    countries.put("MY", Boolean.valueOf(true));
    countries.put("MV", Boolean.valueOf(true));
    countries.put("ML", Boolean.valueOf(true));
    countries.put("MT", Boolean.valueOf(true));
    countries.put("MU", Boolean.valueOf(true));
    countries.put("MX", Boolean.valueOf(true));
    countries.put("MD", Boolean.valueOf(true));
    countries.put("MC", Boolean.valueOf(true));
    countries.put("MN", Boolean.valueOf(true));
    countries.put("MS", Boolean.valueOf(true));
    countries.put("MA", Boolean.valueOf(true));
    countries.put("MZ", Boolean.valueOf(true));
    countries.put("NA", Boolean.valueOf(true));
    countries.put("NR", Boolean.valueOf(true));
    countries.put("NP", Boolean.valueOf(true));
    countries.put("NL", Boolean.valueOf(true));
    countries.put("NZ", Boolean.valueOf(true));
    countries.put("NI", Boolean.valueOf(true));
    countries.put("NE", Boolean.valueOf(true));
    countries.put("NG", Boolean.valueOf(true));
    countries.put("KP", Boolean.valueOf(true));
    countries.put("NO", Boolean.valueOf(true));
    countries.put("OM", Boolean.valueOf(true));
    countries.put("PK", Boolean.valueOf(true));
    countries.put("PA", Boolean.valueOf(true));
    countries.put("PG", Boolean.valueOf(true));
    countries.put("PY", Boolean.valueOf(true));
    countries.put("PE", Boolean.valueOf(true));
    countries.put("PH", Boolean.valueOf(true));
    countries.put("PL", Boolean.valueOf(true));
    countries.put("PF", Boolean.valueOf(true));
    countries.put("PT", Boolean.valueOf(true));
    countries.put("PR", Boolean.valueOf(true));
    countries.put("QA", Boolean.valueOf(true));
    countries.put("RO", Boolean.valueOf(true));
    countries.put("RU", Boolean.valueOf(true));
    countries.put("LC", Boolean.valueOf(true));
    countries.put("VC", Boolean.valueOf(true));
    countries.put("SM", Boolean.valueOf(true));
    countries.put("ST", Boolean.valueOf(true));
    countries.put("SA", Boolean.valueOf(true));
    countries.put("SN", Boolean.valueOf(true));
    countries.put("SC", Boolean.valueOf(true));
    countries.put("SL", Boolean.valueOf(true));
    countries.put("SG", Boolean.valueOf(true));
    countries.put("SK", Boolean.valueOf(true));
    countries.put("SI", Boolean.valueOf(true));
    countries.put("SB", Boolean.valueOf(true));
    countries.put("SO", Boolean.valueOf(true));
    countries.put("ZA", Boolean.valueOf(true));
    countries.put("ES", Boolean.valueOf(true));
    countries.put("LK", Boolean.valueOf(true));
    countries.put("LC", Boolean.valueOf(true));
    countries.put("VC", Boolean.valueOf(true));
    countries.put("SD", Boolean.valueOf(true));
    countries.put("SR", Boolean.valueOf(true));
    countries.put("SZ", Boolean.valueOf(true));
    countries.put("SE", Boolean.valueOf(true));
    countries.put("CH", Boolean.valueOf(true));
    countries.put("SY", Boolean.valueOf(true));
    countries.put("TW", Boolean.valueOf(true));
    countries.put("TJ", Boolean.valueOf(true));
    countries.put("TZ", Boolean.valueOf(true));
    countries.put("TH", Boolean.valueOf(true));
    countries.put("TG", Boolean.valueOf(true));
    countries.put("TO", Boolean.valueOf(true));
    countries.put("TT", Boolean.valueOf(true));
    countries.put("TN", Boolean.valueOf(true));
    countries.put("TR", Boolean.valueOf(true));
    countries.put("TM", Boolean.valueOf(true));
    countries.put("UG", Boolean.valueOf(true));
    countries.put("UA", Boolean.valueOf(true));
    countries.put("AE", Boolean.valueOf(true));
    countries.put("GB", Boolean.valueOf(true));
    countries.put("US", Boolean.valueOf(true));
    countries.put("UY", Boolean.valueOf(true));
    countries.put("UZ", Boolean.valueOf(true));
    countries.put("VE", Boolean.valueOf(true));
    countries.put("VN", Boolean.valueOf(true));
    countries.put("YE", Boolean.valueOf(true));
    countries.put("YU", Boolean.valueOf(true));
    countries.put("ZA", Boolean.valueOf(true));
    countries.put("ZW", Boolean.valueOf(true));
    countries.put("ZR", Boolean.valueOf(true));
    countries.put("ZM", Boolean.valueOf(true));
    // Keys are stored in uppercase, so the input is uppercased first: "us" looks up "US" and is
    // found.
    return countries.containsKey(code.toUpperCase());
  }
}
