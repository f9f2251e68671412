/*
 * Keeps two static strings that are set together by domainName, and passes nickname lookups on to
 * a native method.
 */
package com.easemob.easeui.utils;

public class FSdkManagerNew {
	public static String domainName="";
	public static String huanxinName="";
	public static String _getnickname(String s){

		// If the native library is not loaded, this throws UnsatisfiedLinkError.
		return getnickname(s);
	}
	public static void domainName(String newDomainName,String newHuanxinName) {
		domainName = newDomainName;
		huanxinName = newHuanxinName;
		System.out.println("domainName"+domainName);


	}
	/**
	 * 本地库实现的方法
	 */

	public static native String getnickname(String s);

}
