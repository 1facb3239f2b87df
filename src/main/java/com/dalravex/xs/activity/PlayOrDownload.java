/*
 * Enum with the two constants PLAY and DOWN and no other members.
 */
package com.dalravex.xs.activity;

public enum PlayOrDownload
{
    PLAY,
    DOWN
}
