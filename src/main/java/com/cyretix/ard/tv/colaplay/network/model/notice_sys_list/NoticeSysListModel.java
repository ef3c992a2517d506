/*
 * Holds a list of notice entries, each with an id, content, a creation time kept as text, and a
 * boolean that defaults to false.
 */
package com.cyretix.ard.tv.colaplay.network.model.notice_sys_list;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeSysListModel implements Serializable {

	private static final String TAG = "NoticeSysListModel";

	private static final long serialVersionUID = -5882721404490541057L;
	public ArrayList< NoticeSysList > items;

	public NoticeSysListModel() {
		super();
	}

	/**
	 * An inner class, not a static one, so each entry keeps a reference to its enclosing model,
	 * and serializing an entry also writes that model.
	 */
	public class NoticeSysList implements Serializable {

		private static final long serialVersionUID = -4997882595302106750L;
		public String msg_id;
		public String content;
		public String create_time;
		public boolean isLook;

	}

}
