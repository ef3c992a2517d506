/*
 * Extends PageModel with a recharge result made of text fields, an order id string and a nested
 * Zhifu_cf block of six strings and an int open_type.
 */
package com.cyretix.ard.tv.colaplay.network.model.vip_auth_recharge;

import com.cyretix.ard.tv.colaplay.network.model.PageModel;

import java.io.Serializable;

public class VipAuthRechargeModel extends PageModel implements Serializable {

	private static final String TAG = "VipAuthRechargeModel";

	private static final long serialVersionUID = 4852647313288110985L;

	public String ok_val;
	public Zhifu_cf zhifu_cf;
	public String oid;
	public String return_title;
	public String return_content;

	public VipAuthRechargeModel() {
		super();
	}


	/**
	 * Declares no serialVersionUID, so one is computed from the class structure, and any change to
	 * its fields alters that value.
	 */
	public class Zhifu_cf implements Serializable {
		public String pay_ditch;
		public String pay_type;
		public String fc;
		public String pay_url;
		public String pay_method;
		public String weixinsdkurl;
		public int open_type;

	}
}
