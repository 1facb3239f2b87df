/*
 * Logs the outcomes passed to its two a methods for a YoumiOfferAdapter without changing any
 * state. a() logs a connection failure; the three-flag a checks the flags in order, logging only
 * the first true one, and nothing when all are false.
 */
package com.adsmogo.offers.adapters;

import com.adsmogo.offers.util.MogoOffersUtil;
import net.bradavo.show.util.DebugLog;

final class YoumiStatusListener implements net.youmi.android.appoffers.a {
	final YoumiOfferAdapter adapter;

	YoumiStatusListener(YoumiOfferAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void a() {
		DebugLog.errorTagged(MogoOffersUtil.ADSMOGO,
				"有米 onCheckStatusConnectionFailed");
	}

	@Override
	public final void a(boolean isCheckStatusSuccessful, boolean isTestDevice,
			boolean isAppStoped) {
		if (isCheckStatusSuccessful) {
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO,
					"有米 审核没通过或者未上传应用");
		} else if (isTestDevice) {
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "有米 为测试模式");
		} else if (isAppStoped) {
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO,
					"有米 模拟器或串号无效的设备");
		}
	}
}
