// Stand-in for the Google Mobile Ads SDK: the adapter statuses after initialization (none here).
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
