// Stand-in for the User Messaging Platform (no network): only the members the app calls.
package com.google.android.ump;

public class ConsentRequestParameters {
	public static class Builder {
		public Builder setTagForUnderAgeOfConsent(boolean underAge) { return this; }

		public ConsentRequestParameters build() { return new ConsentRequestParameters(); }
	}
}
