/*
 * A plain LinearLayout with only the two-argument constructor, so it can be inflated from an XML
 * layout but not built from a Context alone.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The view that WanpuOfferAdapter names to the Wanpu SDK for its ads; its presence also marks the
 * Wanpu wall as supported (MogoOfferAdapter.getAdapter, type 258).
 */
public class WanpuAdView extends LinearLayout {
	public WanpuAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
