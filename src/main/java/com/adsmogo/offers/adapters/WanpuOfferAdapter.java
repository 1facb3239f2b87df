/*
 * Connects a Wanpu offer wall to the MogoOfferAdapter contract: the constructor sets up the
 * com.waps SDK once per process, showOffer opens the wall, and getPoints, spendPoints and
 * addPoints pass this adapter to com.waps.b. getUpdatePoints caches a balance in the static
 * wanpuPoints and reports it through MogoOffer.pointChange.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;
import net.bradavo.show.util.DebugLog;

public class WanpuOfferAdapter extends MogoOfferAdapter implements com.waps.d {

    /**
     * Static, so SDK setup runs only for the first adapter constructed in the process; it is set
     * before setup, so a failed setup is not retried by later instances.
     */
    private static boolean wanpuFlag = false;
    private Offer offer;
    private int getPointType;
    public static int wanpuPoints;

    public WanpuOfferAdapter(Context c, Offer o) {
        super(c, o);
        DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "万谱积分墙 loaded");
        offer = o;
        if (!wanpuFlag) {
            wanpuFlag = true;
            try {
                com.waps.b.a(o.key, "WAPS", c);
                com.waps.b.a(c).a("com.adsmogo.offers.adapters.WanpuAdView");
                com.waps.b.a(c).c();
            } catch (Exception e) {
                DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "万谱积分墙 初始化失败："
                        + e.getMessage());
            }
        }
    }

    @Override
    public void getUpdatePoints(String name, int points) {
        wanpuPoints = points;
        MogoOffer.pointChange(context, this, offer.type, points);
    }

    @Override
    public void getUpdatePointsFailed(String message) {
        System.out.println("万普更新积分失败");
    }

    @Override
    public void showOffer(Context c) {
        DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "万谱积分墙 展示积分墙");
        try {
            com.waps.b.a(c).d(c);
        } catch (Exception e) {
            DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "万谱积分墙 展示积分墙失败："
                    + e.getMessage());
        }
    }

    @Override
    public long getPoints(Context c, int type) {
        DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "万谱积分墙 获取积分");
        this.getPointType = type;
        try {
            com.waps.b.a(c);
            com.waps.b.a(this);
        } catch (Exception e) {
            DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "万谱积分墙 获取积分失败："
                    + e.getMessage());
        }
        // Returns the balance cached by the last getUpdatePoints call, or 0 if none has happened
        // yet, not a value produced by this call.
        return wanpuPoints;
    }

    // 花积分
    @Override
    public void spendPoints(Context c, int points) {
        // A spend larger than the cached balance is skipped; with wanpuPoints at 50, spending 60
        // does nothing while spending 50 is passed on.
        if (points <= wanpuPoints) {
            com.waps.b.a(c).b(points, this);
        }
    }

    // 加积分
    @Override
    public void addPoints(Context c, int points) {
        com.waps.b.a(c).a(points, this);
    }

    @Override
    public void handle(Context c) {
    }

}
