// Stand-in for the User Messaging Platform (no network): only the members the app calls.
package com.google.android.ump;

public class FormError {
	private final String message;

	public FormError(int errorCode, String message) {
		this.message = message;
	}

	public String getMessage() { return message; }
}
