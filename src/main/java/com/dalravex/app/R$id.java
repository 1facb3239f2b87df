package com.dalravex.app;

/**
 * Package 0x7f, type 0x0c. No two constants here share a value, and together they cover 0x0000 to
 * 0x0058.
 */
public final class R$id {
	/* About 关于界面 */
	public static final int about_body=0x7f0c0000;//R.id.about_body
	/**
	 * R$id.app_name is a view ID and R$string.app_name is a string. The two are distinct even
	 * though the names match.
	 */
	public static final int app_name=0x7f0c0001;//R.id.app_name
	public static final int version_name=0x7f0c0002;//R.id.version_name
	public static final int version_code=0x7f0c0003;
	public static final int about_content=0x7f0c0004;//R.id.about_content
	public static final int app_list=0x7f0c0005;//R.id.app_list
	
	/*主界面元素*/
	
	public static final int ad_bar=0x7f0c000d;//R.id.ad_bar
	/**
	 * Declaration order carries no meaning; only the values matter. The main window group declared
	 * further down holds 0x06 to 0x0c, below these.
	 */
	public static final int player_ctrl_bar=0x7f0c000e;//R.id.player_ctrl_bar
	public static final int TextViewNotice=0x7f0c000f;//R.id.TextViewNotice
	
	/* 滚动加载组件 */
	public static final int track_list=0x7f0c0013;//R.id.track_list
	/**
	 * track_list takes 0x13, while this loading group holds 0x10 to 0x12.
	 */
	public static final int load_state=0x7f0c0010;
	public static final int load_progress=0x7f0c0011;//R.id.load_progress
	public static final int load_tip_info=0x7f0c0012;//R.id.load_tip_info
	
	/* 小说分享界面 */
	public static final int edit_share_content=0x7f0c0015;//R.id.edit_share_content
	public static final int share_text=0x7f0c0016;//R.id.share_text
	public static final int share_icons=0x7f0c0017;//R.id.share_icons

	public static final int tx_share=0x7f0c0019;//R.id.tx_share
	public static final int sina_share=0x7f0c0018;//R.id.sina_share

	
	public static final int tx_binding=0x7f0c001d;//R.id.tx_binding
	public static final int sina_binding=0x7f0c001c;//R.id.sina_binding
	
	
	public static final int splash_view=0x7f0c001e;//R.id.splash_view	
	public static final int all_clean=0x7f0c001f;//R.id.all_clean
	
	
	/* 进度条提示 */	
	public static final int status_icon=0x7f0c0020;
	public static final int status_text=0x7f0c0021;
	public static final int status_progress=0x7f0c0022;
	
	
	/* 下载主界面*/
	public static final int header_layout=0x7f0c0023;
	public static final int header_name_text=0x7f0c0024;//R.id.header_name_text
	public static final int header_left_button=0x7f0c0025;//R.id.header_left_button
	public static final int header_right_button=0x7f0c0026;//R.id.header_right_button
	public static final int header_new_icon=0x7f0c0027;//R.id.header_new_icon
	public static final int album_image=0x7f0c0028;//R.id.album_image
	public static final int download_button=0x7f0c0029;//R.id.download_button
	public static final int album_info=0x7f0c002a;//R.id.album_info
	public static final int album_name=0x7f0c002b;//R.id.album_name
	public static final int album_detail=0x7f0c002c;//R.id.album_detail
	public static final int app_icon=0x7f0c002e;//R.id.app_icon
	public static final int down_app_progress=0x7f0c002d;//R.id.down_app_progress
	public static final int app_info=0x7f0c002f;//R.id.app_info
	public static final int app_detail=0x7f0c0030;//R.id.app_detail
	public static final int playing_icon=0x7f0c0031;//R.id.playing_icon
	public static final int down_info=0x7f0c0032;//R.id.down_info
	public static final int download_waiting=0x7f0c0033;//R.id.download_waiting	
	public static final int download_ing=0x7f0c0034;//R.id.download_ing
	public static final int track_size=0x7f0c0035;//R.id.track_size
	public static final int track_name=0x7f0c0036;//R.id.track_name
	public static final int track_down_state=0x7f0c0037;//R.id.track_down_state
	public static final int track_down_per=0x7f0c0038;//R.id.track_down_per
	public static final int track_title=0x7f0c0039;//R.id.track_title
	/**
	 * update_progress is also a layout name in R$layout. Its value here is the view ID, not the
	 * layout.
	 */
	public static final int update_progress=0x7f0c003a;//R.id.update_progress
	public static final int update_progress_text=0x7f0c003b;//R.id.update_progress_text
	public static final int adsMogoView=0x7f0c003c;//R.id.adsMogoView
	public static final int ad_image=0x7f0c003d;//R.id.ad_image
	public static final int play_track_name=0x7f0c003e;//R.id.play_track_name
	public static final int play_progress=0x7f0c003f;
	public static final int player_times=0x7f0c0040;//R.id.player_times
	public static final int current_time=0x7f0c0041;//R.id.current_time
	public static final int end_time=0x7f0c0042;//R.id.end_time
	public static final int bottom_ctrl_buttons=0x7f0c0043;//R.id.bottom_ctrl_buttons
	public static final int share_to_button=0x7f0c0044;//R.id.share_to_button
	public static final int play_pause_button=0x7f0c0045;//R.id.play_pause_button
	public static final int player_progress=0x7f0c0046;
	public static final int prev_button=0x7f0c0047;//R.id.prev_button
	public static final int next_button=0x7f0c0048;//R.id.next_button
	public static final int image=0x7f0c0049;//R.id.image
	public static final int banner=0x7f0c004b;//R.id.banner
	public static final int panel_image=0x7f0c004a;//R.id.panel_image
	public static final int event_title=0x7f0c004d;//R.id.event_title
	public static final int event_info=0x7f0c004e;//R.id.event_info
	public static final int panel_event=0x7f0c004c;//R.id.panel_event
	public static final int panel_download=0x7f0c004f;//R.id.panel_download
	public static final int down_title=0x7f0c0050;//R.id.down_title
	public static final int down_progress_bar=0x7f0c0051;//R.id.down_progress_bar
	public static final int down_progress_info=0x7f0c0052;//R.id.down_progress_info
    /* 主界面窗口*/
	public static final int main_layout=0x7f0c0006;
	/**
	 * bottom_layout (0x07) and download_list (0x0a) fill the gaps left in this out-of-order group.
	 */
	public static final int header_view=0x7f0c0008;
	public static final int body_layout=0x7f0c0009;
	public static final int bottom_layout=0x7f0c0007;
	public static final int home_body=0x7f0c000b;
	public static final int download_list=0x7f0c000a;
	public static final int bottom_view=0x7f0c000c;
	
	/* 菜单 */
	public static final int menu_shop=0x7f0c0053;
	/**
	 * The menu item IDs run 0x53 to 0x58 in a different order from their declaration.
	 */
	public static final int menu_apps=0x7f0c0054;
	public static final int menu_down=0x7f0c0057;
	public static final int menu_settings=0x7f0c0056;
	public static final int menu_auto_exit=0x7f0c0055;
	public static final int menu_exit=0x7f0c0058;
	
	/* 商城界面 */
	public static final int shop_body=0x7f0c001a;
	/**
	 * The shop IDs fill 0x1a and 0x1b, and setting_content takes 0x14.
	 */
	public static final int shop_list=0x7f0c001b;
	
	/* 设置界面 */
	public static final int setting_content=0x7f0c0014;

}
