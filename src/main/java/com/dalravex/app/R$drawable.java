package com.dalravex.app;

/**
 * Package 0x7f, type 0x02. Entries run 0x00 to 0x3e in name order, so a new drawable inserted by
 * name shifts every later value.
 */
public final class R$drawable {
	public static final int about_bg=0x7f020000;
	public static final int binding_bg=0x7f020001;
	public static final int btn_bg=0x7f020002;
	public static final int default_album=0x7f020003;
	public static final int default_app=0x7f020004;
	public static final int default_sharepic=0x7f020005;
	public static final int dialog_bg=0x7f020006;
	public static final int download_delete=0x7f020007;
	public static final int download_startall=0x7f020008;
	public static final int download_stopall=0x7f020009;
	public static final int download_waiting=0x7f02000a;
	public static final int dt_button_bg=0x7f02000b;
	public static final int dt_button_press_bg=0x7f02000c;
	public static final int home_before=0x7f02000d;
	public static final int home_next=0x7f02000e;
	public static final int home_play=0x7f02000f;
	public static final int home_playing=0x7f020010;
	public static final int home_share=0x7f020011;
	public static final int home_stop=0x7f020012;
	/**
	 * addLauncherShortcut uses this drawable as the shortcut icon.
	 */
	public static final int ic_launcher=0x7f020013;
	public static final int icon_download=0x7f020014;
	public static final int line=0x7f020015;
	public static final int login_checkbox_selected=0x7f020016;
	public static final int login_checkbox_selector=0x7f020017;
	public static final int login_checkbox_unselected=0x7f020018;
	public static final int nav_back=0x7f020019;
	public static final int nav_book=0x7f02001a;
	public static final int nav_edit=0x7f02001b;
	public static final int nav_new=0x7f02001c;
	public static final int nav_send=0x7f02001d;
	public static final int nav_setting=0x7f02001e;
	public static final int play_already=0x7f02001f;
	public static final int play_button=0x7f020020;
	public static final int play_off=0x7f020021;
	public static final int play_on=0x7f020022;
	public static final int pref_category_bg=0x7f020023;
	public static final int pref_checkbox_selector_style=0x7f020024;
	public static final int pref_icon_more=0x7f020025;
	public static final int seekbar_img=0x7f020026;
	public static final int seekbar_thumb=0x7f020027;
	public static final int seekbar_thumb_img=0x7f020028;
	public static final int setting_about=0x7f020029;
	public static final int setting_app_wall=0x7f02002a;
	public static final int setting_auto_exit=0x7f02002b;
	public static final int setting_binding_sns=0x7f02002c;
	public static final int setting_clear_ad=0x7f02002d;
	public static final int setting_download=0x7f02002e;
	public static final int setting_more=0x7f02002f;
	public static final int setting_new=0x7f020030;
	public static final int setting_version_check=0x7f020031;
	public static final int setting_wifi_download=0x7f020032;
	public static final int share_edit_bg=0x7f020033;
	public static final int share_sina=0x7f020034;
	public static final int share_sinaoff=0x7f020035;
	public static final int share_txwb=0x7f020036;
	public static final int share_txwboff=0x7f020037;
	public static final int splash_background=0x7f020038;
	public static final int weibo_binding=0x7f020039;
	public static final int weibo_bindingoff=0x7f02003a;
	public static final int weibo_sinaoff=0x7f02003b;
	public static final int weibo_sinaoon=0x7f02003c;
	public static final int weibo_tengxunoff=0x7f02003d;
	public static final int weibo_tengxunon=0x7f02003e;
	
}
