/*
 * Stand-in for the com.anythink ad SDK, an ad service that is not served anywhere. Written from the
 * app's calls only: loads succeed, shows fire the listener callbacks in the order a real ad gives
 * them, and banner, splash and native ads are a plain placeholder view.
 */
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * The auto-load pool of one ad format: each added placement keeps one ad loaded, taking the local
 * extra set at the time the load starts; a shown ad is replaced by a new load after it closes.
 */
public class ATAutoLoadCache {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String format;
    private final Map<String, ATAdInfo> cache = new HashMap<>();
    private final Map<String, Map<String, Object>> localExtras = new HashMap<>();
    private final Set<String> loading = new HashSet<>();
    private Consumer<String> onLoaded;

    public ATAutoLoadCache(String format) {
        this.format = format;
    }

    public void setOnLoaded(Consumer<String> onLoaded) {
        this.onLoaded = onLoaded;
    }

    public void setLocalExtra(String placementId, Map<String, Object> extra) {
        localExtras.put(placementId, extra);
    }

    public void add(String... placementIds) {
        for (String id : placementIds) {
            if (!cache.containsKey(id) && loading.add(id)) {
                Map<String, Object> extra = localExtras.get(id);
                MAIN.post(() -> {
                    loading.remove(id);
                    cache.put(id, new ATAdInfo(id, format, extra));
                    if (onLoaded != null) {
                        onLoaded.accept(id);
                    }
                });
            }
        }
    }

    public boolean isReady(String placementId) {
        return cache.containsKey(placementId);
    }

    public List<ATAdInfo> valid(String placementId) {
        List<ATAdInfo> list = new ArrayList<>();
        if (cache.containsKey(placementId)) {
            list.add(cache.get(placementId));
        }
        return list;
    }

    /** Takes the cached ad for a show; null when none. The caller loads the next one once it closes. */
    public ATAdInfo take(String placementId) {
        ATAdInfo info = cache.remove(placementId);
        return info == null ? null : info.shown();
    }
}
