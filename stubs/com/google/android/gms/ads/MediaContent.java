// Stand-in for the Google Mobile Ads SDK: the media of a native ad (a placeholder here).
package com.google.android.gms.ads;

public class MediaContent {
}
