// Stand-in for the maker's packet cipher (outside code, served by no registry), which the message
// service calls on each packet body: a() before sending, b() after receiving. The cipher itself
// can't be had, so this stand-in leaves the bytes as they are and the bodies travel in the clear;
// b() undoes a() as the real pair does.
package com;

public class tztEncrypt {

	public static byte[] a(byte[] data) {
		return data == null ? null : data.clone();
	}

	public static byte[] b(byte[] data) {
		return data == null ? null : data.clone();
	}
}
