package com.dalravex.app;

/**
 * Package 0x7f, type 0x06. These values must match the compiled resource table.
 */
public final class R$array {
	public static final int auto_exits = 0x7f060000;
	public static final int auto_exits_values = 0x7f060001;
}
