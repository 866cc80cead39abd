// Stand-in for the ad service's request, whose library no registry here serves. It asks for nothing.
package com.google.android.gms.ads;

public final class AdRequest {
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
