package com.cyretix.ard.tv.colaplay.network.model;

import java.io.Serializable;

/**
 * 不带data的返回结果
 */
public class SimpleResponse implements Serializable {

	private static final long serialVersionUID = -1477609349345966116L;

	public int code;
	public String code_str;

	public VipResponse<Void> toVipResponse() {
		VipResponse<Void> vipResponse = new VipResponse<>();
		vipResponse.code = code;
		vipResponse.code_str = code_str;
		return vipResponse;
	}
}
