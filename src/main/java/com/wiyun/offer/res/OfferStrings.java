/*
 * Maps a message number to a fixed text; any unknown number, including 0, gives an empty string.
 */
package com.wiyun.offer.res;

/** The wall's texts, by number. */
public final class OfferStrings {

    public static String get(int id) {
        switch (id) {
        case 2:
            return "返回";
        case 3:
            return "获取列表失败";
        case 4:
            return "列表数据错误";
        case 5:
            return "初始化失败";
        case 18:
            // A String.format pattern: a name, an integer percent, and "%%" for a literal percent
            // sign.
            return "%s 下载中 %d%%";
        default:
            return "";
        }
    }
}
