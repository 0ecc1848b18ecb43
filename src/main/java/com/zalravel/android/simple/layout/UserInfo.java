/*
 * Holds nine profile text fields, each starting as "" rather than null. The owning
 * PersonalInfoPage is kept, but nothing in this class reads it.
 */
package com.zalravel.android.simple.layout;

/**
 * The user's details as the personal info page reads them from the server's answer and shows
 * them in its form.
 */
class UserInfo {
	final PersonalInfoPage owner;
	String userName = "";
	String mobileNo = "";
	String state = "";
	String city = "";
	String email = "";
	String street = "";
	String direction = "";
	String account = "";
	String zipCode = "";

	UserInfo(PersonalInfoPage owner) {
		this.owner = owner;
	}
}
