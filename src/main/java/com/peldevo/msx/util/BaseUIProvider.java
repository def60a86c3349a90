package com.peldevo.msx.util;

import com.peldevo.msx.http.core.BaseUIFactory;

/**
 * Names the BaseUIFactory class the older base screens use; null means SimpleBaseUIFactory.
 */
public class BaseUIProvider {

	private static Class<? extends BaseUIFactory> sFactoryClass;

	public static Class<? extends BaseUIFactory> getBaseUIFactoryClass() {
		return sFactoryClass;
	}
}
