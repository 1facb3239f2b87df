package com.dalravex.app;

/**
 * Package 0x7f, type 0x09, entries 0x00 to 0x2f with no gaps. The resource compiler assigns these
 * indices, so a constant edited by hand must still equal the compiled table's entry. Otherwise
 * getDimension reads a different dimension or throws Resources.NotFoundException.
 */
public final class R$dimen {

	public static final int common_text_size_xlarge=0x7f090000;
	public static final int common_text_size_large=0x7f090001;
	public static final int common_text_size_middle=0x7f090002;
	public static final int common_text_size_small=0x7f090003;
	public static final int dialog_left_margin=0x7f090004;//R.dimen.dialog_left_margin
	public static final int dialog_top_margin=0x7f090005;//R.dimen.dialog_top_margin
	public static final int dialog_right_margin=0x7f090006;//R.dimen.dialog_right_margin
	public static final int dialog_bottom_margin=0x7f090007;//R.dimen.dialog_bottom_margin
	public static final int dialog_btn_close_right_margin=0x7f090008;//R.dimen.dialog_btn_close_right_margin
	public static final int dialog_btn_close_top_margin=0x7f090009;//R.dimen.dialog_btn_close_top_margin
	public static final int dialog_title_logo_left_margin=0x7f09000a;//R.dimen.dialog_title_logo_left_margin
	public static final int dialog_title_height=0x7f09000b;//R.dimen.dialog_title_height
	
	//进度条大小
	public static final int player_seekbar_thumb_width=0x7f09000c;
	/**
	 * Spellings such as player_seekbar_thumb_hight are the identifiers callers use. Renaming one
	 * here means renaming it in the resources too.
	 */
	public static final int player_seekbar_thumb_hight=0x7f09000d;
	public static final int player_seekbar_stroke_width=0x7f09000e;
	public static final int player_seekbar_corners_size=0x7f09000f;
	public static final int player_seekbar_inset_top=0x7f090010;
	public static final int player_seekbar_inset_bottom=0x7f090011;
	public static final int player_seekbar_hight=0x7f090012;
	public static final int player_seekbar_padding_left=0x7f090013;//R.dimen.player_seekbar_padding_left
	public static final int player_seekbar_padding_right=0x7f090014;//R.dimen.player_seekbar_padding_right
	
	
	//主界面播放器按钮大小
	public static final int player_button_larger_btn_size=0x7f090015;
	/**
	 * The player button and margin group uses entries 0x15 to 0x19, and the home window margins
	 * use 0x1a and 0x1b.
	 */
	public static final int player_button_common_btn_size=0x7f090016;
	public static final int player_center_btn_margin_left=0x7f090017;//R.dimen.player_center_btn_margin_left
	public static final int player_center_btn_margin_right=0x7f090018;//R.dimen.player_center_btn_margin_right
	public static final int player_bottom_padding=0x7f090019;//R.dimen.player_bottom_padding
    //主界面窗口大小
	public static final int player_home_window_margin_left=0x7f09001a;//R.dimen.player_home_window_margin_left
	public static final int player_home_window_margin_right=0x7f09001b;//R.dimen.player_home_window_margin_right
	
	public static final int common_button_size=0x7f09001c;//R.dimen.common_button_size
	
	public static final int header_left_btn_padding=0x7f09001d;//R.dimen.header_left_btn_padding
	public static final int header_padding=0x7f09001e;
	public static final int header_image_hight_click=0x7f09001f;
	public static final int header_image_width_click=0x7f090020;
    public static final int header_image_hight=0x7f090021;
    public static final int header_image_width=0x7f090022;
    
    /**
     * The list and setting item sizes continue at 0x23 through 0x2f.
     */
    public static final int list_item_left_btn_padding=0x7f090023;
    public static final int list_item_height=0x7f090024;
    public static final int play_list_item_play_icon_height=0x7f090025;
    public static final int play_list_item_button_size=0x7f090026;
    public static final int download_list_item_button_size=0x7f090027;
    public static final int download_list_item_title_text_size=0x7f090028;
    public static final int download_list_item_desc_text_size=0x7f090029;
    public static final int download_list_item_text_button_padding=0x7f09002a;
    public static final int download_list_item_height=0x7f09002b;
    public static final int setting_item_height=0x7f09002c;
    public static final int setting_item_height_min=0x7f09002d;
    public static final int setting_item_padding=0x7f09002e;
    public static final int icon_locker_size=0x7f09002f;

}
