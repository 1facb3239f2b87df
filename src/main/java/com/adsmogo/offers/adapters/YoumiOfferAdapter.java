/*
 * Adapts the Youmi offer wall to MogoOfferAdapter. The first successful construction in the
 * process initialises the SDK with AppKey and SecretKey from the offer's JSON key string and
 * registers a YoumiStatusListener; later instances skip this. getPoints reads the balance at once
 * through getPoint and starts a YoumiPointPoller thread that reads it again after a delay, each
 * read reporting through MogoOffer.pointChange.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;
import net.bradavo.show.util.DebugLog;

import org.json.JSONObject;

/**
 * 有米积分墙
 */
public class YoumiOfferAdapter extends MogoOfferAdapter {

    YoumiStatusListener myCheckStatusNotifier;
    private String AppID, AppSecret;
    /**
     * Static, so setup runs once per process; it is set only after both SDK calls return, so a
     * thrown exception leaves it false and the next instance tries setup again.
     */
    private static boolean isLoaded = false;

    public YoumiOfferAdapter(Context context, Offer offer) {
        super(context, offer);
        DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "有米积分墙 loaded");
        AppID = getIdOrKey(offer.key, "AppKey");
        AppSecret = getIdOrKey(offer.key, "SecretKey");
        try {
            if (!isLoaded) {
                net.youmi.android.appoffers.b.a(context, AppID, AppSecret);
                myCheckStatusNotifier = new YoumiStatusListener(this);
                net.youmi.android.appoffers.b.a(context, myCheckStatusNotifier);
                isLoaded = true;
            }
        } catch (Exception e) {
            DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "有米积分墙初始化失败："
                    + e.getMessage());
        }
    }

    public String getIdOrKey(String json, String key) {
        String id = "";
        try {
            JSONObject obj = new JSONObject(json);
            id = obj.getString(key);
        } catch (Exception e) {
            DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "有米 请检查您积分墙ID填写是否正确; "
                    + e.getMessage());
        }
        return id;
    }

    @Override
    public void showOffer(Context c) {
        DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "展示有米积分墙");
        try {
            net.youmi.android.appoffers.b.a(c);
        } catch (Exception e) {
            DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "有米 展示积分墙失败："
                    + e.getMessage());
        }
    }

    /**
     * Reads the balance for the adapter's own context, not a caller's, and reports it before
     * returning; on an exception nothing is reported and 0 is returned. Both getPoints and the
     * poller thread call it.
     */
    final int getPoint() {
        int point = 0;
        try {
            point = net.youmi.android.appoffers.c.a(context);
            MogoOffer.pointChange(context, this, offer.type, point);
        } catch (Exception e) {
            DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "有米 获取 积分失败; "
                    + e.getMessage());
        }
        return point;
    }

    @Override
    public long getPoints(Context c, int type) {
        DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "有米 获取 积分");
        int point = getPoint();
        // 延迟后再次获取积分
        new Thread(new YoumiPointPoller(this)).start();
        return point;
    }

    @Override
    public void spendPoints(Context context, int points) {

    }

    @Override
    public void addPoints(Context context, int points) {

    }

    @Override
    public void handle(Context context) {

    }

}
