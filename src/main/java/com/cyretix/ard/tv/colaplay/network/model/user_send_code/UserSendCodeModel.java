/*
 * Wraps a single string field, code, which stays null until the response fills it in.
 */
package com.cyretix.ard.tv.colaplay.network.model.user_send_code;

import java.io.Serializable;

public class UserSendCodeModel implements Serializable {

	private static final String TAG = "UserSendCodeModel";

	private static final long serialVersionUID = 4961630841366324156L;
	public String code;
	public UserSendCodeModel() {
		super();
	}
}
