// Stand-in for the Google Mobile Ads SDK: request-wide settings (none are set by the app).
package com.google.android.gms.ads;

public class RequestConfiguration {

    public static class Builder {
    }
}
