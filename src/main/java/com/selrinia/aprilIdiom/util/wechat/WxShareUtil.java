/*
 * Sends images to a WeChat chat through the WeChat open SDK. Both wxImageShare variants wrap the
 * image in a WXImageObject, attach a 50×50 PNG thumbnail, and send a SendMessageToWX request to
 * the session scene through the IWXAPI created in the constructor. getFileUri turns a local file
 * into a FileProvider content URI and grants the WeChat package read access. shareToWechat builds
 * the path of a fixed file under the app's external files directory and passes it to getFileUri.
 */
package com.selrinia.aprilIdiom.util.wechat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.selrinia.aprilIdiom.util.MainUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import constants.IdiomConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WxShareUtil {
    private static final String SDCARD_ROOT = Environment
            .getExternalStorageDirectory().getAbsolutePath();
    /**
     * Each request goes to the chat session scene.
     */
    private static int mTargetScene = SendMessageToWX.Req.WXSceneSession;
    private static final int THUMB_SIZE = 50;
    private IWXAPI api;
    /**
     * MainUtil.mainActivity must be set before construction, since it is the context for the API.
     */
    public WxShareUtil() {
        this.api = WXAPIFactory.createWXAPI(MainUtil.mainActivity, IdiomConstants.WX_APP_ID, false);
    }

    public void shareToWechat(Context context) {
        String fileUrl = context.getExternalFilesDir(null) + "/" + "shareData" + "/" + "test.png";
        getFileUri(context, new File(fileUrl));
    }

    /**
     * 分享的图片uri
     *
     * @param context 哪里使用uri
     * @param file  File文件
     * @return uri路径
     */
    public String getFileUri(Context context, File file) {
        // A null or missing file returns null without granting anything.
        if (file == null || !file.exists()) {
            return null;
        }
        String authority = "com.example.app.fileprovider";
        Uri uri = FileProvider.getUriForFile(context, authority, file);
        // Grants the WeChat package read access so it can open the content URI.
        context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }

    /**
     * 是否不低于N
     *
     * @return true 不低于N
     */
    public boolean checkAndroidNotBelowN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /*
     发送图片,发送图片有两种情况：
      1.该图片在本地有路径
      2.该图片在本地无路径，那就只能通过Bitmap等图片转换成二进制来发送了
     */
    public void wxImageShare(String filePath) {
        //初始化一个WXImageObject对象
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(filePath);
        //初始化WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // decodeFile gives null for an unreadable or non-image path, and createScaledBitmap then
        // throws.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        // The full bitmap is recycled once the thumbnail exists; the image itself is sent by path.
        bitmap.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp, true);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = mTargetScene;
        api.sendReq(req);
    }

    /**
     * 可以直接根据bitmap来生成
     */
    public void wxImageShare(Bitmap bitmap) {
        //初始化一个WXImageObject对象
        WXImageObject imageObject = new WXImageObject(bitmap);
        //初始化WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        // Recycles the caller's bitmap after the WXImageObject was built from it, so callers must
        // not use it after this call.
        bitmap.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp, true);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = mTargetScene;
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Appends the current millis to the type; "img" at time 12345 gives img12345.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG ignores the quality value, so the thumbnail is encoded losslessly.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        Log.d("arrayLength", "" + result.length);
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
