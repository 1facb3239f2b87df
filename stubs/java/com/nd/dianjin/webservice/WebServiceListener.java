/*
 * Stand-in for the DianJin offer-wall SDK, which can't be had here: the answer to a web-service
 * call (responseCode 0 is success). By default it ignores the answer.
 */
package com.nd.dianjin.webservice;

public class WebServiceListener {
	public void onResponse(int responseCode, Object result) {
	}
}
