/*
 * Encodes bytes as Base64-style text, mapping each 6-bit group through a static alphabet table. A
 * reverse lookup table is built from the same alphabet when the class loads.
 */
package com.calvidor.appoffer;

import java.util.Arrays;

public final class Base64Encoder
{
  private static byte[] alphabet = {};
  /**
   * Has 255 slots indexed by symbol byte value. Every slot starts at -1, and each alphabet byte is
   * then set to its position.
   */
  private static byte[] reverseIndex = new byte[255];

  static
  {
    Arrays.fill(reverseIndex, (byte)-1);
    int i = 0;
    while (true)
    {
      if (i >= alphabet.length)
        break;

      reverseIndex[alphabet[i]] = (byte)i;
      ++i;
    }
  }

  /**
   * new String(byte[]) decodes the symbols with the platform default charset.
   */
  public static final String encode(byte[] paramArrayOfByte)
  {
    return new String(encodeBytes(paramArrayOfByte));
  }

  private static byte[] encodeBytes(byte[] paramArrayOfByte)
  {
    // An empty input returns this zero-length copy, so the result for empty input is the empty
    // string.
    byte[] arrayOfByte1 = new byte[paramArrayOfByte.length];
    System.arraycopy(paramArrayOfByte, 0, arrayOfByte1, 0, paramArrayOfByte.length);

    if (arrayOfByte1.length == 0)
    {
      return arrayOfByte1;
    }

    // Rounds the input length up to whole 3-byte groups, 4 symbols per group. For example, 1, 2 or
    // 3 bytes give 4 symbols and 4 bytes give 8.
    byte[] arrayOfByte2 = new byte[4 * (1 + (-1 + arrayOfByte1.length) / 3)];
    int i = 0;
    int j = 0;
    // Each group of three input bytes becomes four 6-bit symbols
    while (j + 3 <= arrayOfByte1.length)
    {
      // Masking with 0xFF stops negative bytes from sign-extending into the higher bits of the
      // 24-bit group.
      int k = (0xFF & arrayOfByte1[j]) << 16;
      k = (0xFF & arrayOfByte1[j + 1]) << 8 | k;
      k = k | (0xFF & arrayOfByte1[j + 2]) << 0;
      j += 3;
      // The four masks slice the 24 bits into 6-bit indexes. For bytes 0x01 0x02 0x03, k is
      // 0x010203 and the indexes are 0, 16, 8 and 3.
      arrayOfByte2[i] = alphabet[(k & 0xFC0000) >> 18];
      arrayOfByte2[i + 1] = alphabet[(k & 0x3F000) >> 12];
      arrayOfByte2[i + 2] = alphabet[(k & 0xFC0) >> 6];
      arrayOfByte2[i + 3] = alphabet[k & 0x3F];
      i += 4;
    }

    // Remaining one or two bytes are padded with '=' (61)
    if (arrayOfByte1.length - j == 2)
    {
      // With two bytes left, the third index comes from the second byte's low four bits followed
      // by two zero bits.
      int k = (0xFF & arrayOfByte1[j]) << 16;
      k = (0xFF & arrayOfByte1[j + 1]) << 8 | k;
      arrayOfByte2[i] = alphabet[(k & 0xFC0000) >> 18];
      arrayOfByte2[i + 1] = alphabet[(k & 0x3F000) >> 12];
      arrayOfByte2[i + 2] = alphabet[(k & 0xFC0) >> 6];
      arrayOfByte2[i + 3] = 61;
    }
    else if (arrayOfByte1.length - j == 1)
    {
      // With one byte left, the second index holds that byte's low two bits followed by four zero
      // bits.
      int k = (0xFF & arrayOfByte1[j]) << 16;
      arrayOfByte2[i] = alphabet[(k & 0xFC0000) >> 18];
      arrayOfByte2[i + 1] = alphabet[(k & 0x3F000) >> 12];
      arrayOfByte2[i + 2] = 61;
      arrayOfByte2[i + 3] = 61;
    }

    return arrayOfByte2;
  }
}
