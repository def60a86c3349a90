package com.peldevo.msx.view;

import java.util.List;

/**
 * The older program's list adapter base: util.adapter.SetBaseAdapter, whose list getData also
 * returns.
 */
public abstract class SetBaseAdapter<T> extends com.ralrinex.msx.util.adapter.SetBaseAdapter<T> {

	/** The adapter's own list (not a copy). */
	public List<T> getData() {
		return getAllItem();
	}
}
