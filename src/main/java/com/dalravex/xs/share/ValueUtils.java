/*
 * Lenient converters that swallow parse failures: numbers, booleans and dates that fail to parse
 * come back as 0, false or null, so callers cannot tell a bad value from a real zero. Also tests
 * strings for blankness and formats second counts as hours, minutes and seconds.
 */
package com.dalravex.xs.share;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public final class ValueUtils {

  /** Email正则表达式 */
  private static final Pattern emailPattern =
    Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

  /** 日期格式化（yyyy-MM-dd HH:mm:ss） */
  private static final SimpleDateFormat dateTimeFormat =
    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  /** 日期格式化（yyyy-MM-dd） */
  private static final SimpleDateFormat dateFormat =
    new SimpleDateFormat("yyyy-MM-dd");

  /**
   * 转换为float
   *
   * @param value 需要转换的字符串
   * @return float
   */
  public static float toFloat(final Object value) {
    // null maps to 0 without calling toString; any other object is parsed from its toString, e.g.
    // Integer 3 gives 3.0.
    if (value == null) {
      return 0F;
    }
    return parseFloat(value.toString());
  }

  /**
   * 转换为float
   *
   * @param value 需要转换的字符串
   * @return float
   */
  private static float parseFloat(final String value) {
    float dest = 0F;
    try {
      dest = Float.parseFloat(value);
    } catch (Exception e) {
    }
    return dest;
  }

  /**
   * 转换为毫秒数
   *
   * @param value 需要转换的字符串
   * @return 毫秒数
   */
  public static long toMillis(final String value) {
    // Tries the yyyy-MM-dd HH:mm:ss pattern first, giving epoch milliseconds in the default time
    // zone; otherwise the value is read as a plain number, e.g. "1500" gives 1500, and anything
    // else gives 0.
    long millis = 0;
    final Date d = parseDate(value);
    if (d != null) {
      millis = d.getTime();
    } else {
      millis = parseLong(value);
    }
    return millis;
  }

  /**
   * 格式化秒数
   *
   * @param second 需要转换的时间
   * @return 格式化后时间（XX:XX:XX）
   */
  public static String formatDuration(final int second) {

    // e.g. 3725 seconds is 62 minutes, so hour 1, minute 2 and second 5, printed as "01:02:05";
    // hours are not capped, so 360000 gives "100:00:00".
    int minuteTemp = second / 60;
    int hour = minuteTemp / 60;
    int minute = minuteTemp % 60;
    int second2 = second % 60;

    final StringBuffer buff = new StringBuffer();
    buff
      .append(hour >= 10 ? hour : "0" + hour)
      .append(":")
      .append(minute >= 10 ? minute : "0" + minute)
      .append(":")
      .append(second2 >= 10 ? second2 : "0" + second2);

    return buff.toString();

  }

  /**
   * 转换为int
   *
   * @param value 需要转换的字符串
   * @return int
   */
  public static int toInt(final Object value) {
    if (value == null) {
      return 0;
    }
    return parseInt(value.toString());
  }

  /**
   * 转换为int
   *
   * @param value 需要转换的字符串
   * @return int
   */
  private static int parseInt(final String value) {
    int dest = 0;
    try {
      dest = Integer.parseInt(value);
    } catch (Exception e) {
    }
    return dest;
  }

  /**
   * 是否为空白数据<br>
   * 包含NULL,和空字符串<br>
   * @param value 数据
   * @return true:空白数据
   */
  public static boolean isBlank(final String value) {
    if (value == null || "".equals(value)) {
      return true;
    }

    for (int i = 0; i < value.length(); i++) {
      final char c = value.charAt(i);
      // Only space, tab, CR and LF count as blank; any other character, including other Unicode
      // whitespace, makes the string non-blank.
      if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
        return false;
      }
    }

    return true;
  }

  /**
   * 转换为Long<br>
   * @param value 数据
   * @return long
   */
  public static long parseLong(final String value) {
    long dest = 0;
    try {
      dest = Long.parseLong(value);
    } catch (Exception e) {
    }
    return dest;
  }

  /**
   * 转换为Boolean<br>
   * @param value 数据
   * @return boolean
   */
  public static boolean parseBoolean(final String value) {
    boolean dest = false;
    try {
      // Boolean.parseBoolean does not throw: it returns true only for "true" in any letter case,
      // and null gives false.
      dest = Boolean.parseBoolean(value);
    } catch (Exception e) {
    }
    return dest;
  }

  /**
   * 字符串转换为日期<br>
   * @param value 数据
   * @return Date
   */
  private static Date parseDate(final String value) {
    Date date = null;

    if (!isBlank(value)) {
      try {
        // parse reads a date-time from the start of the text and ignores anything after it, and
        // the default lenient mode rolls out-of-range fields over instead of failing.
        date = dateTimeFormat.parse(value);
      } catch (ParseException pe) {
      }
    }

    return date;
  }
}
