/*
 * Plain serializable holder of five string fields for an order result, such as a page URL, referer
 * and order id; each one stays null until assigned.
 */
package com.cyretix.ard.tv.colaplay.network.model.auth_wxh5_order;

import java.io.Serializable;

public class AuthWxh5OrderModel implements Serializable {

	private static final String TAG = "AuthWxh5OrderModel";

	private static final long serialVersionUID = 4697854153477216821L;
	public String payWebUrl;
	public String referer;
	public String order_id;
	public String mweb_url;
	public String regExp;

	public AuthWxh5OrderModel() {
		super();
	}


}
