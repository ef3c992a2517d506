/*
 * Generic envelope pairing a numeric code and a text code with a payload of type T.
 */
package com.cyretix.ard.tv.colaplay.network.model;

import java.io.Serializable;

public class VipResponse<T> implements Serializable {

	private static final long serialVersionUID = 5213230387175987834L;

	public int code;
	public String code_str;
	public T data;

}
