/*
 * Holds thirteen string fields returned for a login, including token, uid, phone and expiry times.
 * Even status and bind flags are kept as text, and every field is null until set.
 */
package com.cyretix.ard.tv.colaplay.network.model.user_login;

import java.io.Serializable;

public class UserLoginModel implements Serializable {

	private static final String TAG = "UserLoginModel";

	private static final long serialVersionUID = 4852647313288020985L;
	public String header_img;
	public String isbind;
	public String tit;
	public String no;
	public String use_status;
	public String vip_expire_time;
	public String token;
	public String phone;
	public String imei;
	public String lingqu_status;
	public String expire_time;
	public String uid;
	public String login_key;

	public UserLoginModel() {
		super();
	}


}
