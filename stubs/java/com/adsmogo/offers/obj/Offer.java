/*
 * Stand-in for the AdsMogo offer-wall core (an ad service, which can't be had here): one offer
 * network as the core hands it to MogoOfferAdapter.handle, read from the app's settings file
 * (res/raw/adsmogo_offers.json, see MogoOffersManager).
 */
package com.adsmogo.offers.obj;

public class Offer {
	/** The network's type number (222 WiYun, 257 MiDi, 263 Adwo, 270 AdsMogo's own, ...). */
	public int type;
	/** The network's keys; the adapters read and rewrite them. */
	public String key;
	public String key2;
}
