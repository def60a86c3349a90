package com.peldevo.msx.http.core;

import android.content.Context;

/**
 * The older program's dialog factory for its base screens; the same contract as
 * util.BaseUIFactory (createYesNoDialog).
 */
public abstract class BaseUIFactory extends com.ralrinex.msx.util.BaseUIFactory {

	public BaseUIFactory(Context context) {
		super(context);
	}
}
