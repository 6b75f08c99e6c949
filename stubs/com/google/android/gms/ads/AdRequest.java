package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's ad request (not served here): it carries nothing. */
public class AdRequest {
    public static class Builder {
        /**
         * The device id is dropped, unlike the SDK.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
