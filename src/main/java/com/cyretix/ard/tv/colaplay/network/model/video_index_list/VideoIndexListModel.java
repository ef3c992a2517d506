/*
 * Models an index response made of lists of shortcut groups, vlist items and adverts, plus share
 * and info blocks, a string array and three plain strings. ShortcutList entries sit inside a
 * Shortcut group, so they are reached through shortcut and then list. Every item type carries an
 * int open_type that reads 0 when unset.
 */
package com.cyretix.ard.tv.colaplay.network.model.video_index_list;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoIndexListModel implements Serializable {

	private static final String TAG = "VideoIndexListModel";

	private static final long serialVersionUID = 4852647313288020985L;
	public ArrayList< Shortcut > shortcut;
	public ArrayList< Vlist > vlist;
	public ArrayList< Adv > adv;

	public String kf;
	public String help;
	public Share share;
	public Info info;
	public String[] showPlayJs;
	public String web_js_reg_hwyx;

	public VideoIndexListModel() {
		super();
	}


	/**
	 * Like the other nested types, it is declared inner rather than static, so each instance holds
	 * its enclosing model and is serialized together with it.
	 */
	public class Vlist implements Serializable {

		private static final long serialVersionUID = 958611292234166125L;

		public String type;
		public String title;
		public String img;
		public String use_type;
		public String url;
		public int open_type;

	}

	public class Adv implements Serializable {

		private static final long serialVersionUID = -7381279344119020281L;

		public String img;
		public String url;
		public int open_type;

	}

	public class Shortcut implements Serializable {

		private static final long serialVersionUID = 3985511306359018323L;

		public String catgory_img;
		public String catgory_title;
		public ArrayList< ShortcutList > list;

	}

	public class ShortcutList implements Serializable {

		private static final long serialVersionUID = 465330119982878974L;
		// 点击后跳转链接
		public String url;
		// 切片图
		public String img;
		// 描述
		public String desc;
		// 标题
		public String title;
		public int open_type;

	}


	public class Share implements Serializable {
		private static final long serialVersionUID = 7115572251414274310L;
		public String title;
		public String url;
	}

	/**
	 * Uses the same serialVersionUID value as Share; each class checks only its own value, so the
	 * match has no effect.
	 */
	public class Info implements Serializable {
		private static final long serialVersionUID = 7115572251414274310L;
		public String ddd;
		public String tit;
		public String stit;
		public String desc;
	}
}
