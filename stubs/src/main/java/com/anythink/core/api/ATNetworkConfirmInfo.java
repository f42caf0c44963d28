/* Stand-in for the com.anythink ad SDK (an ad service, not served): see ATAutoLoadCache. */
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
