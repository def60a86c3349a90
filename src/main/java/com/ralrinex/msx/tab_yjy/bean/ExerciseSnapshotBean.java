package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;

/**
 * A snapshot of an exercise page: pictureSize is "width:height", smallPicture the thumbnail url,
 * picture the full-size url.
 */
public class ExerciseSnapshotBean implements Serializable {
	private static final long serialVersionUID = -1830563178862093391L;

	public String pictureSize;
	public String smallPicture;
	public String picture;
}
