package com.dalravex.app;

/**
 * Package 0x7f, type 0x03. Entries run 0x00 to 0x19 in name order, matching the layout files.
 */
public final class R$layout {
	public static final int activity_about=0x7f030000;//R.layout.activity_about
	public static final int activity_appwall=0x7f030001;//R.layout.activity_appwall
	public static final int activity_base=0x7f030002;//R.layout.activity_base
	public static final int activity_download=0x7f030003;//R.layout.activity_download
	public static final int activity_home=0x7f030004;//R.layout.activity_home
	public static final int activity_settings=0x7f030005;//R.layout.activity_settings
	public static final int activity_share=0x7f030006;//R.layout.activity_share
	public static final int activity_share_bottom=0x7f030007;//R.layout.activity_share_bottom
	public static final int activity_shop=0x7f030008;//R.layout.activity_shop
	public static final int activity_snsbinding=0x7f030009;//R.layout.activity_snsbinding	
	public static final int activity_splash=0x7f03000a;//R.layout.activity_splash
	public static final int download_ctrl=0x7f03000b;//R.layout.download_ctrl
	public static final int download_notify=0x7f03000c;//R.layout.download_notify
	public static final int header=0x7f03000d;//R.layout.header
	public static final int item_album_download=0x7f03000e;//R.layout.item_album_download
	public static final int item_app=0x7f03000f;//R.layout.item_app
	public static final int item_track=0x7f030010;//R.layout.item_track
	public static final int item_track_download=0x7f030011;//R.layout.item_track_download	
	public static final int preference=0x7f030012;//R.layout.preference
	public static final int preference_category=0x7f030013;//R.layout.preference_category
	public static final int preference_icon_more=0x7f030014;//R.layout.preference_icon_more
	/**
	 * This shares its name with R$id.update_progress. Code must pick the class that fits the call,
	 * R$layout for inflating.
	 */
	public static final int update_progress=0x7f030015;//R.layout.update_progress
	public static final int user_adview_bottom=0x7f030016;//R.layout.user_adview_bottom
	public static final int widget_adview=0x7f030017;//R.layout.widget_adview
	public static final int widget_player=0x7f030018;//R.layout.widget_player
	public static final int wy_offer_notification=0x7f030019;//R.layout.wy_offer_notification
	
}
