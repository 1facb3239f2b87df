package com.dalravex.app;

/**
 * Package 0x7f, type 0x0b. activity_home is also a layout name, but the two have separate IDs.
 */
public final class R$menu {
	public static final int activity_home=0x7f0b0000;//R.menu.activity_home
}
