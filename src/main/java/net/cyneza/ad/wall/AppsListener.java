package net.cyneza.ad.wall;

/**
 * 应用列表显示移除回调
 *
 */
public interface AppsListener {
	
	/**
	 * 应用列表显示回调接口
	 */
	void onShowApps();
	
	/**
	 * 应用列表移除回调接口
	 */
	void onDismissApps();
	
}
