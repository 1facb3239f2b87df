package com.dalravex.app;

/**
 * Package 0x7f, type 0x07, entries 0x00 to 0x3e. The groups do not follow numeric order, for
 * example header_back is 0x09 and header_setting is 0x07. The values must match the compiled
 * table.
 */
public final class R$string {
	//应用信息
	public static final int app_sku=0x7f070000;//R.string.app_sku 应用sku
	/**
	 * Used as the launcher shortcut title, both for the duplicate check query and for the new
	 * shortcut's name.
	 */
	public static final int app_name=0x7f070001;//R.string.app_name 应用名称
	public static final int header_name_home=0x7f070002;//R.string.header_name_home
	public static final int admogo_id=0x7f070003;//R.string.admogo_id 应用ID
	public static final int author_email=0x7f070004;//R.string.author_email 联系邮箱
	public static final int about_content=0x7f070005;//R.string.about_content 关于内容
	public static final int share_tail=0x7f070006;//R.string.share_tail 分享内容附加
	
	//通用按钮
	public static final int header_back=0x7f070009;//R.string.header_back 返回
	public static final int header_bookshop=0x7f070008;//R.string.header_bookshop 书城
	public static final int header_setting=0x7f070007;//R.string.header_setting 设置
	public static final int header_name_shop=0x7f07000a;//R.string.header_name_shop 书店
	public static final int header_name_down=0x7f07000b;//R.string.header_name_down 离线下载
	public static final int header_name_about=0x7f07000c;//R.string.header_name_about 关于
	
	/**
	 * Spellings such as header_name_settiing, button_puase_down and OAUTH_AccessToken_SXPIRED are
	 * the identifiers callers use. Changing them means changing them in the resources too.
	 */
	public static final int header_name_settiing=0x7f07000d;//R.string.header_name_settiing 设置
	public static final int header_name_binding=0x7f07000e;//R.string.header_name_binding 微博绑定
	public static final int header_name_share_to=0x7f070010;//R.string.header_name_share_to 分享到
	public static final int header_name_great_apps=0x7f07000f;//R.string.header_name_great_apps 应用推荐
	
	
	//应用设置主界面
	public static final int setting_download=0x7f070011;//R.string.setting_download 下载
	public static final int setting_clear_ad=0x7f070012;//R.string.setting_clear_ad 清除广告
	public static final int setting_auto_exit=0x7f070013;//R.string.setting_auto_exit 自动退出
	public static final int setting_wifi_download=0x7f070014;//R.string.setting_wifi_download WiFi下载
	public static final int setting_binding_sns=0x7f070015;//R.string.setting_binding_sns 微博绑定
	public static final int setting_app_wall=0x7f070017;//R.string.setting_app_wall 应用墙
	public static final int user_feedback=0x7f070018;//R.string.user_feedback 意见反馈
	public static final int setting_version_check=0x7f070016;//R.string.setting_version_check 检查新版本
	public static final int setting_about=0x7f070019;//R.string.setting_about 关于
	public static final int setting_exit=0x7f07001a;//R.string.setting_exit 退出
	
	
	//通用提示信息
	public static final int network_not_connected=0x7f07001b;//R.string.network_not_connected 网络连接不可用
	public static final int xml_parser_failed=0x7f07001c;//R.string.xml_parser_failed xml解析失败
	public static final int io_exception_error=0x7f07001d;//R.string.io_exception_error IO错误
	public static final int http_status_code_error=0x7f07001e;//R.string.http_status_code_error HTTP状态码错误
	public static final int http_exception_error=0x7f07001f;//R.string.http_exception_error HTTP异常
	public static final int socket_exception_error=0x7f070020;//R.string.socket_exception_error SOCKET异常
	public static final int app_run_code_error=0x7f070021;//R.string.app_run_code_error 应用程序返回错误代码,信息
	
	//主界面菜单
	public static final int menu_down=0x7f070022;//R.string.menu_down 下载
	public static final int menu_apps=0x7f070023;//R.string.menu_apps 应用
	public static final int menu_about=0x7f070024;//R.string.menu_about 关于
	public static final int menu_shop=0x7f070025;//R.string.menu_shop 商城
	public static final int menu_setting=0x7f070026;//R.string.menu_setting 设置
	public static final int menu_auto_exit=0x7f070027;//R.string.menu_auto_exit 定时器
	public static final int menu_exit=0x7f070028;//R.string.menu_exit 退出
	
	//好友绑定相关
	//oauth错误
	public static final int OAUTH_ERROR=0x7f070029;//R.string.OAUTH_ERROR 获取认证出错
	/**
	 * The OAuth messages take 0x29 to 0x2e in declaration order.
	 */
	public static final int OAUTH_RequestToken_ACCESS=0x7f07002a;//R.string.OAUTH_RequestToken_ACCESS 认证连接失败
	public static final int OAUTH_RequestToken_ERROR=0x7f07002b;//R.string.OAUTH_RequestToken_ERROR 获取请求Token失败
	public static final int OAUTH_AccessToken_ACCESS=0x7f07002c;//R.string.OAUTH_AccessToken_ACCESS oauth认证失败
	public static final int OAUTH_AccessToken_ERROR=0x7f07002d;//R.string.OAUTH_AccessToken_ERROR
	public static final int OAUTH_AccessToken_SXPIRED=0x7f07002e;//R.string.OAUTH_AccessToken_SXPIRED 认证信息已过期	
	
	//微博相关常用
	public static final int Weibo_Message_NULL=0x7f07002f;//R.string.Weibo_Message_NULL 分享内容不能为空
	public static final int Weibo_Message_LONG=0x7f070030;//R.string.Weibo_Message_LONG 分享内容过长
	public static final int Weibo_Share_Success=0x7f070031;//R.string.Weibo_Share_Success 分享成功
	public static final int Weibo_Share_Error=0x7f070032;//R.string.Weibo_Share_Error 分享失败
	public static final int Weibo_Share_Repeat=0x7f070033;//R.string.Weibo_Share_Repeat重复发送
	
	
	
	
	//首页相关提示
	public static final int button_playing=0x7f07003b;//R.string.button_playing 正在播放
	/**
	 * The home screen button strings span 0x34 to 0x3e. The download, play, pause, previous, next
	 * and share entries (0x34 to 0x39) come first numerically even though they are declared later.
	 */
	public static final int button_bookshop=0x7f07003a;//R.string.button_bookshop 书店
	public static final int button_setting=0x7f07003e;//R.string.button_setting 设置
	public static final int button_waiting_down=0x7f07003c;//R.string.button_waiting_down 等待下载
	public static final int button_down_track=0x7f070034;//R.string.button_down_track 下载
	public static final int button_play_track=0x7f070035;//R.string.button_play_track 播放
	public static final int button_puase_down=0x7f07003d;//R.string.button_puase_down 暂停下载
	public static final int button_pause_track=0x7f070036;//R.string.button_pause_track 暂停播放
	public static final int button_pre_track=0x7f070037;//R.string.button_pre_track 上一节
	public static final int button_next_track=0x7f070038;//R.string.button_next_track 下一节
	public static final int button_share=0x7f070039;//R.string.button_share 分享
	
	
	
	
	
}
