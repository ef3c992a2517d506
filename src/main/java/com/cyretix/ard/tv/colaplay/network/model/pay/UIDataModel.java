/*
 * Serializable bundle of three strings (title, icon and money), all null until set; money is held
 * as text, not as a number.
 */
package com.cyretix.ard.tv.colaplay.network.model.pay;

import java.io.Serializable;

public class UIDataModel implements Serializable {

	private static final String TAG = "UIDataModel";

	private static final long serialVersionUID = -5612701725934160309L;
	public String title;
	public String icon;
	public String money;

	public UIDataModel() {
		super();
	}

}
