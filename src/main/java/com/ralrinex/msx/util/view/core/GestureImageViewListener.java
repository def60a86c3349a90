/*
 * Callback contract carrying position, touch coordinates and scale values.
 */
package com.ralrinex.msx.util.view.core;

public interface GestureImageViewListener {
	void onPosition(float x, float y);

	void onTouch(float x, float y);
	void onScale(float scale);
}
