/*
 * Carries a notice, a service link string and a list of ZFconf entries, each described by six
 * string fields, including show and open_type.
 */
package com.cyretix.ard.tv.colaplay.network.model.shop_paycf;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopPaycfModel implements Serializable {

	private static final String TAG = "ShopPaycfModel";

	private static final long serialVersionUID = 4852647313288020985L;

	public String notice;
	public ArrayList< ZFconf > zfconf;
	public String service_link;

	public ShopPaycfModel() {
		super();
	}

	/**
	 * No serialVersionUID is declared here, so the runtime computes one from the class shape.
	 */
	public class ZFconf implements Serializable {
		public String zf_type;
		public String zf_title;
		public String zf_desc;
		public String icon;
		public String show;
		public String open_type;
	}

}
