/*
 * Sets the splash layout and then passes Main and 2000 to the base class's splash helper.
 */
package com.zenlafen.insurance.reidler;

import android.os.Bundle;

import com.zenlafen.utilities.extensions.ZenlafenSplashActivity;

public class Splash extends ZenlafenSplashActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);

        splash(Main.class, 2000);
    }

}
