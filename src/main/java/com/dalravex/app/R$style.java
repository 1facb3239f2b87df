package com.dalravex.app;

/**
 * Package 0x7f, type 0x0a. Underscores in names such as Animation_ZoomLight stand for dots in the
 * style names, as usual for generated R fields.
 */
public final class R$style {
	// Theme
	public static final int AppBaseTheme = 0x7f0a0000;
	/**
	 * The Preference styles follow at 0x05 to 0x08, and Theme_Preference takes 0x09.
	 */
	public static final int AppTheme = 0x7f0a0001;
	public static final int ContentOverlay = 0x7f0a0002;
	public static final int Animation=0x7f0a0003;
	public static final int Animation_ZoomLight=0x7f0a0004;
	
	//Preference
	public static final int App_Preference_CheckBox=0x7f0a0005;// 设置界面CheckBox样式
	public static final int App_Preference_TextAppearance_Large=0x7f0a0006;// 设置界面主项目样式
	public static final int App_Preference_TextAppearance_Small=0x7f0a0007;// 设置界面副项目样式
	public static final int App_Preference_ListSeparator_TextView_Light=0x7f0a0008;// 设置界面分隔条
	
	//Theme.Preference
	public static final int Theme_Preference=0x7f0a0009;
	

}
