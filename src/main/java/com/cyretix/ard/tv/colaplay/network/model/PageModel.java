/*
 * Paging counters shared by the response models that extend it; all five are longs and stay 0
 * until filled in.
 */
package com.cyretix.ard.tv.colaplay.network.model;

import java.io.Serializable;

public class PageModel implements Serializable {

	private static final String TAG = "PageModel";

	private static final long serialVersionUID = 4852647313288020985L;

	public long page;
	public long limit;
	public long pageSize;
	public long totalPage;
	public long totalSize;

	public PageModel() {
		super();
	}


}
