/*
 * A stand-in for the ads SDK's ad request, which is not served: it carries nothing. It has only
 * the members that the app calls.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
