/*
 * Keeps the running Application in a static field once onCreate runs, and defines HTTP methods.
 */
package com.ellavel.libary.base.application;

import android.app.Application;

public class BaseApplication extends Application {

	static public BaseApplication instance;
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

    public static enum HttpMethod {
        GET, POST
    }

}
