/*
 * Stand-in for the TopOn (com.anythink) ad SDK, an ad service that is not served anywhere.
 * Written from the app's calls only: loads succeed, shows fire the listener callbacks in the order
 * a real ad gives them, and banner, splash and native ads are a plain placeholder view.
 */
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getFullErrorInfo() {
        return "code[ " + code + " ], desc[ " + desc + " ]";
    }
}
