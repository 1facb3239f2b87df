package com.dalravex.app;

/**
 * Package 0x7f, type 0x08, entries 0x00 to 0x13 with no gaps. Each value must equal the ID in the
 * compiled table, or lookups return the wrong resource or fail. The trailing comments give the
 * matching R.color references.
 */
public final class R$color {	
    public static final int dt_color=0x7f080000;//R.color.dt_color
    public static final int dt_color_press=0x7f080001;//R.color.dt_color_press
    public static final int white=0x7f080002;//R.color.white
    public static final int gray=0x7f080003;//R.color.gray
    public static final int text_gray=0x7f080004;//R.color.text_gray
    public static final int text_red=0x7f080005;//R.color.text_red
    public static final int black=0x7f080006;//R.color.black
	public static final int light_black=0x7f080007;//R.color.light_black
	public static final int light_gray=0x7f080008;//R.color.light_gray
	public static final int red=0x7f080009;//R.color.red
	public static final int full_transparent=0x7f08000a;//R.color.full_transparent
	public static final int half_transparent=0x7f08000b;//R.color.half_transparent
	public static final int setting_bg=0x7f08000c;//R.color.setting_bg
	public static final int bright_foreground_light=0x7f08000d;//R.color.bright_foreground_light
	public static final int bright_foreground_light_inverse=0x7f08000e;//R.color.bright_foreground_light_inverse
	public static final int bright_foreground_light_disabled=0x7f08000f;//R.color.bright_foreground_light_disabled
	public static final int dim_foreground_light=0x7f080010;//R.color.dim_foreground_light
	public static final int dim_foreground_light_disabled=0x7f080011;//R.color.dim_foreground_light_disabled
	public static final int primary_text_light=0x7f080012;//R.color.primary_text_light
	public static final int secondary_text_light=0x7f080013;//R.color.secondary_text_light
	
	
	
}
