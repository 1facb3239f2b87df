/*
 * Builds AdsMogoLayout banners for an activity, passing the id string straight to the superclass.
 * The first banner made for a HomeActivity and the first made for a ShopActivity are kept in
 * static fields. Every later call, and any other activity, gets a fresh banner that is not stored.
 */
package com.dalravex.xs.widget;

import android.app.Activity;

import com.adsmogo.adview.AdsMogoLayout;
import com.dalravex.xs.activity.HomeActivity;
import com.dalravex.xs.activity.ShopActivity;

public final class AdBannerView extends AdsMogoLayout
{
    private static AdBannerView homeInstance = null;
    private static AdBannerView shopInstance = null;

    private AdBannerView(Activity paramActivity, String paramString)
    {
        super(paramActivity, paramString, true);
    }

    /**
     * The stored instances are only recorded here and never returned, so each call yields a new
     * view.
     */
    public static AdBannerView create(Activity paramActivity, String paramString)
    {
        if ((paramActivity instanceof HomeActivity)  && (homeInstance == null))
        {
            AdBannerView localAdBannerView1 = new AdBannerView(paramActivity, paramString);
            homeInstance = localAdBannerView1;
            return localAdBannerView1;
        }
        
        if ((paramActivity instanceof ShopActivity)  && (shopInstance == null))
        {
        	AdBannerView localAdBannerView1 = new AdBannerView(paramActivity, paramString);
            shopInstance = localAdBannerView1;
            return localAdBannerView1;
        }
        
        AdBannerView localAdBannerView = new AdBannerView(paramActivity, paramString);
        return localAdBannerView;
    }
}
