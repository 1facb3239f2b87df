package com.dalravex.app;

/**
 * Package 0x7f, type 0x04. These values must match the compiled resource table.
 */
public final class R$anim {
	public static final int translucent_zoom_exit = 0x7f040000;
	public static final int translucent_zoom_in = 0x7f040001;
	public static final int translucent_zoom_out = 0x7f040002;
}
