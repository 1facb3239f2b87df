/*
 * Callback that PointsApi.awardPoints hands to AwardTask, reporting awarded points or a failure.
 */
package net.cyneza.ad.wall;

public interface AwardCallback {
	/**
	 * 奖励积分的回调接口<br>
	 * <br>
	 * @param userName 用户账户显示名称
	 * @param total 被赋予的总积分
	 */
	void onAwardPoints(String userName, int total);
	
	/**
	 * 奖励积分失败的回调接口<br>
	 * <br>
	 */
	void onFailAwardPoints();
}
