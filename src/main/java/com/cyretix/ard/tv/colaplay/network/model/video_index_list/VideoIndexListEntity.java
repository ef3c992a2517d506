/*
 * One list item with six string fields for link, image, title, description and category, plus an
 * int open_type that defaults to 0.
 */
package com.cyretix.ard.tv.colaplay.network.model.video_index_list;

import java.io.Serializable;

public class VideoIndexListEntity implements Serializable {

	private static final String TAG = "VideoIndexListEntity";

	private static final long serialVersionUID = 4852647313288020985L;
	public String url;
	public String img;
	public String title;
	public String desc;
	public String catgory_title;
	public String catgory_img;
	public int open_type;

	public VideoIndexListEntity() {
		super();
	}
}
