/*
 * Loads native library hello-jni at class load; returns its native string.
 */
package com.evrotia.gohua.jni;

public class HelloJni {

	static {
		System.loadLibrary("hello-jni");
	}
 
	public final String getMessage() {
		String message = stringFromJNI();
		return message;
	}
	
	
	public native String stringFromJNI();
}
