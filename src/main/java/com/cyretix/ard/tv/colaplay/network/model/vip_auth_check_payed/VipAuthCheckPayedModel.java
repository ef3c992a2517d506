/*
 * Extends PageModel, so besides its own strings it carries the five paging counters. pay_status is
 * the only int declared here and reads 0 when unset.
 */
package com.cyretix.ard.tv.colaplay.network.model.vip_auth_check_payed;

import com.cyretix.ard.tv.colaplay.network.model.PageModel;

import java.io.Serializable;

public class VipAuthCheckPayedModel extends PageModel implements Serializable {

	private static final String TAG = "VipAuthCheckPayedModel";

	private static final long serialVersionUID = 4852647313288110985L;

	public String header_img;
	public String name;
	public String vip_expire_time;
	public String vip_lv;
	public String next_lv_cash;
	public String sub_cash_format;
	public String expire_time;
	public int pay_status;
	public String oid;

	public VipAuthCheckPayedModel() {
		super();
	}


}
