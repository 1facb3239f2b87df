package com.dalravex.app;

/**
 * Package 0x7f, type 0x05. Its only entry must match the compiled resource table.
 */
public final class R$xml {
	public static final int preferences=0x7f050000;
}
