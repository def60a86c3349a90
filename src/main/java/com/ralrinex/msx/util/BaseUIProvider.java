package com.ralrinex.msx.util;

/**
 * Names the BaseUIFactory class the base screens use; null means SimpleBaseUIFactory.
 */
public class BaseUIProvider {

	private static Class<? extends BaseUIFactory> sFactoryClass;

	public static Class<? extends BaseUIFactory> getBaseUIFactoryClass() {
		return sFactoryClass;
	}
}
