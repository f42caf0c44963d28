/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid, a device service not served anywhere).
 * InitCert accepts an X.509 certificate issued to this package; InitSdk then answers at once
 * (1008610) with ids derived from the device's Android id, and without a cert refuses (1008616).
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.UUID;

public class MdidSdkHelper {
    public static final int SDK_VERSION_CODE = 20230516;
    private static boolean certInit;

    public static boolean InitCert(Context context, String pem) {
        try {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.UTF_8)));
            certInit = cert.getSubjectX500Principal().getName().contains(context.getPackageName());
        } catch (Exception e) {
            certInit = false;
        }
        return certInit;
    }

    public static void setGlobalTimeout(long timeoutMillis) {
    }

    public static int InitSdk(Context context, boolean isLogOn, boolean useOaid, boolean useVaid, boolean useAaid,
                              IIdentifierListener listener) {
        if (!certInit) {
            return 1008616;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.onSupport(new IdSupplierImpl(true,
                useOaid ? id("oaid", androidId) : "",
                useVaid ? id("vaid" + context.getPackageName(), androidId) : "",
                useAaid ? id("aaid" + context.getPackageName(), androidId) : ""));
        return 1008610;
    }

    private static String id(String kind, String androidId) {
        return UUID.nameUUIDFromBytes((kind + androidId).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
