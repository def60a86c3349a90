package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;

/**
 * One mark drawn on an answer image. type is "area", "rectangle", "circle", "right", "error",
 * "half-right" or "arrow"; x, y, width and height are fractions of the image size, rotate is in
 * degrees.
 */
public class JsMarkItemBean implements Serializable {
	private static final long serialVersionUID = 4113466029740151874L;

	public String type;
	public double x;
	public double y;
	public double width;
	public double height;
	public double rotate;
}
