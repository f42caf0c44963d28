/*
 * Obtains device advertising identifiers (OAID, VAID, AAID) through MdidSdkHelper and hands them
 * to an AppIdsUpdater as one text block. The constructor loads the native library and sets
 * isArchSupport. getDeviceIds initializes the certificate once per instance, then starts the SDK.
 * onSupport is called by the SDK, or directly with an empty supplier on failure codes, and reads
 * ids only when the architecture is supported. The OAID is kept in a static field and persisted to
 * preferences so getOaid can fall back to it, and the static timestamps are shared across
 * instances.
 */
package com.selrinia.aprilIdiom.util.device;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.selrinia.aprilIdiom.util.PreferencesUtils;
import com.selrinia.aprilIdiom.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class NewOaidHelper implements IIdentifierListener {
    public static final String TAG = "NewOaidHelper";
    /**
     * Set once InitCert succeeds; after a failure, the next getDeviceIds call tries again.
     */
    private boolean isCertInit = false;
    /**
     * False on x86 ABIs and when the ABI lookup throws; while false, no ids are read.
     */
    private boolean isArchSupport = false;
    /**
     * Start is taken before a certificate init and end after getDeviceIds returns or onSupport
     * finishes; getTimeConsume gives the span between the latest pair.
     */
    public static long startTimeNanos;
    public static long endTimeNanos;
    public static String oaid;
    public boolean isSDKLogOn = true;

    // call sdk version code
    public static final int HELPER_VERSION_CODE = 20230516;
    public static final String ASSET_FILE_NAME_CERT = "com.example.oaidtest2.cert.pem";

    public interface AppIdsUpdater {
        void onIdsValid(String ids);
    }
    private final AppIdsUpdater appIdsUpdater;

    /**
     * loadLibrary must run first, because the version check only happens when isArchSupport is
     * true. A mismatch is only logged.
     */
    public NewOaidHelper(AppIdsUpdater appIdsUpdater,String libraryResource) {
        loadLibrary(libraryResource);
        if (this.isArchSupport) {
            if (MdidSdkHelper.SDK_VERSION_CODE != NewOaidHelper.HELPER_VERSION_CODE) {
                Log.w(TAG, "SDK version not match.");
            }
        }
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context cxt) {
        getDeviceIds(cxt, true, true, true);
        // Records the end time after the SDK call returns; an asynchronous result later overwrites
        // it in onSupport.
        endTimeNanos = System.nanoTime();
    }

    public void getDeviceIds(Context cxt, boolean useOaid, boolean useVaid, boolean useAaid) {

        if (!this.isCertInit) {
            try {
                startTimeNanos = System.nanoTime();
                // Errors thrown by the SDK are caught, so a failed init only logs. A missing asset
                // yields an empty PEM string.
                this.isCertInit = MdidSdkHelper.InitCert(cxt, NewOaidHelper.loadPemFromAssetFile(cxt, "com.selrinia.xiaomoIdiomBlessedness.cert.pem"));
            } catch (Error e) {
                e.printStackTrace();
            }
            if (!this.isCertInit) {
                Log.w(TAG, "getDeviceIds: cert init failed");
            }
        }
        try {
            MdidSdkHelper.setGlobalTimeout(5000);
        } catch (Error e) {
            e.printStackTrace();
        }
        // Stays 0 if InitSdk throws, which leads to the unknown-code branch.
        int errCode = 0;
        try {
            errCode = MdidSdkHelper.InitSdk(cxt, this.isSDKLogOn, useOaid, useVaid, useAaid, this);
        } catch (Error e) {
            e.printStackTrace();
        } finally {
            // endTimeNanos here still holds the value from an earlier call or onSupport, or 0 on
            // the first run.
            Log.d(TAG, "Time Consume:" + (NewOaidHelper.endTimeNanos - NewOaidHelper.startTimeNanos));
        }
        IdSupplierImpl emptySupplier = new IdSupplierImpl();
        // The codes logged as sync success and async delay leave the callback to the SDK. Each
        // failure code logged below calls onSupport with an empty supplier so the updater still
        // hears back. An unknown code gets no callback.
        if (errCode == 1008610) {
            Log.i(TAG, "result ok (sync)");
        } else if (errCode == 1008615) {
            Log.w(TAG, "sdk call error");
            onSupport(emptySupplier);
        } else if (errCode == 1008614) {
            Log.i(TAG, "result delay (async)");
        } else if (errCode == 1008612) {
            Log.w(TAG, "device not supported");
            onSupport(emptySupplier);
        } else if (errCode == 1008613) {
            Log.w(TAG, "failed to load config file");
            onSupport(emptySupplier);
        } else if (errCode == 1008611) {
            Log.w(TAG, "manufacturer not supported");
            onSupport(emptySupplier);
        } else if (errCode == 1008616) {
            Log.w(TAG, "cert not init or check not pass");
            onSupport(emptySupplier);
        } else {
            Log.w(TAG, "getDeviceIds: unknown code: " + errCode);
        }
    }

    @Override
    public void onSupport(IdSupplier supplier) {
        // Either null check returns without notifying the updater.
        if (supplier == null) {
            Log.w(TAG, "onSupport: supplier is null");
            return;
        }
        if (this.appIdsUpdater == null) {
            Log.w(TAG, "onSupport: callbackListener is null");
            return;
        }
        boolean supported=false;
        boolean limited = false;
        String vaid = null;
        String aaid = null;
        String oaid = null;
        // On an unsupported architecture the static oaid is cleared, and the report shows false
        // flags and null ids.
        if (this.isArchSupport) {
            supported = supplier.isSupported();
            // get limit state
            limited = supplier.isLimited();
            // get oaid
            oaid = supplier.getOAID();
            NewOaidHelper.oaid = oaid;
            // Only a non-null OAID is persisted, so an earlier stored value survives a null read.
            if (oaid != null)
                PreferencesUtils.putString("oaid",oaid);
            // get vaid
            vaid = supplier.getVAID();
            // get aaid
            aaid = supplier.getAAID();
        } else {
            NewOaidHelper.oaid = null;
        }

        final String idsInfo = "support: " + (supported ? "true" : "false")
                + "\nlimit: " + (limited ? "true" : "false")
                + "\nIs arch Support: " + ((!isArchSupport) ? "false" : "true")
                + "\nOAID: " + NewOaidHelper.oaid
                + "\nVAID: " + vaid
                + "\nAAID: " + aaid
                + "\n";
        Log.d(TAG, "onSupport: ids: \n" + idsInfo);
        this.appIdsUpdater.onIdsValid(idsInfo);
        endTimeNanos = System.nanoTime();
    }

    /**
     * 从asset本地文件中加载PEM证书
     *
     * @return 证书文本数据
     */
    public static String loadPemFromAssetFile(Context context, String fname) {
        // Returns the whole asset with each line ending in a newline, or an empty string if
        // opening or reading fails.
        String res = "";
        try (InputStream is = context.getAssets().open(fname);
             BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append('\n');
            }
            res = sb.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
        }
        return res;
    }

    public long getTimeConsume() {
        return endTimeNanos - startTimeNanos;
    }

    public String loadLibrary(String name) {

        try {
            // Reads ro.product.cpu.abi through reflection. An empty ABI counts as non-x86 and
            // triggers the library load. Any throwable is dropped, and isArchSupport stays true if
            // only System.loadLibrary failed.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getMethod("get", String.class, String.class);
            String abi = (String) method.invoke(systemProperties, "ro.product.cpu.abi", "");
            if (abi.contains("x86")) {
                this.isArchSupport = false;
            } else {
                this.isArchSupport = true;
                System.loadLibrary(name);
            }
        } catch (Throwable ex) {
        }
        if (!this.isArchSupport) {
            return "Arch: x86\n";
        } else {
            return "Arch: Not x86";
        }
    }

    public boolean isArchSupport() {
        return this.isArchSupport;
    }

    /**
     * 获取oaid
     * @return oaid
     */
    public static String getOaid() {
        // Prefers the in-memory value, then the stored one, or an empty string if none was saved.
        if(!StringUtils.isEmpty(oaid)){
            return oaid;
        }else{
            return PreferencesUtils.getString("oaid","");
        }

    }
}
