/*
 * Stand-in for the AdsMogo offer-wall core (an ad service, which can't be had here): the log tag
 * its adapters and the bundled walls write under.
 */
package com.adsmogo.offers.util;

public class MogoOffersUtil {
	public static final String ADSMOGO = "AdsMOGO Offers";
}
