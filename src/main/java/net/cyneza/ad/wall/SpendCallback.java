/*
 * Reports a spend's outcome; PointsApi also calls onFailSpendPoints directly when the balance is
 * too low.
 */
package net.cyneza.ad.wall;

/**
 * 消费积分回调
 *
 */
public interface SpendCallback {
	
	/**
	 * 消费积分回调接口
	 * @param userName 用户账户显示名称
	 * @param total 被从用户账户扣除的总积分
	 */
	void onSpendPoints(String userName, int total);
	
	void onFailSpendPoints();
	
}
