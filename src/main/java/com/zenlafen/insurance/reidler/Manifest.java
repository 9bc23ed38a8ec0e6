/*
 * Declares one permission-name string constant, C2D_MESSAGE, as a compile-time constant.
 */
package com.zenlafen.insurance.reidler;

public final class Manifest
{
    public static final class permission
	{

		public static final String C2D_MESSAGE = "com.zenlafen.profinder.permission.C2D_MESSAGE";
	}

}
