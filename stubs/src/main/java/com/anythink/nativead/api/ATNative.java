/* Stand-in for the com.anythink ad SDK (an ad service, not served): see ATAutoLoadCache. */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAutoLoadCache;

import java.util.Map;

public class ATNative {
    public static final String KEY_WIDTH = "key_width";
    public static final String KEY_HEIGHT = "key_height";
    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private Map<String, Object> localExtra;
    private boolean loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void makeAdRequest() {
        ATAutoLoadCache.MAIN.post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onNativeAdLoaded();
            }
        });
    }

    /** One ad of the loaded material, sized by the local extra; null before a load. */
    public NativeAd getNativeAd() {
        if (!loaded) {
            return null;
        }
        int width = localExtra == null ? 0 : ((Number) localExtra.get(KEY_WIDTH)).intValue();
        int height = localExtra == null ? 0 : ((Number) localExtra.get(KEY_HEIGHT)).intValue();
        return new NativeAd(placementId, width, height);
    }
}
