/*
 * Checks that WxShareUtil sends one WeChat image request for a file path and one for an in-memory
 * bitmap, and maps files under the app's external files folder to content URIs. The sent requests
 * land in the list from ShareActivityTest.recordSentRequests, so its order follows the order of
 * the two share calls.
 */
package com.selrinia.aprilIdiom.util.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.selrinia.api.WeChatClient;
import com.selrinia.aprilIdiom.AppTest;
import com.selrinia.aprilIdiom.module.share.ShareActivityTest;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WxShareUtilTest extends AppTest {

    @Test
    public void sharesAnImageByPathAndByBitmapAndGivesContentUris() throws Exception {
        consented();
        Context context = mainScreen();
        WxShareUtil util = new WxShareUtil();
        // Recording starts before either share, so both requests reach this list.
        List<BaseReq> sent = ShareActivityTest.recordSentRequests();
        Field api = WxShareUtil.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(util, WeChatClient.INSTANCE.getApi());

        File png = new File(context.getExternalFilesDir(null), "shareData/test.png");
        // FileOutputStream does not create missing folders, so shareData must exist first.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        util.wxImageShare(png.getPath());
        util.wxImageShare(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // Index 0 is the path share and index 1 the bitmap share, following call order.
        assertEquals(2, sent.size());
        SendMessageToWX.Req byPath = (SendMessageToWX.Req) sent.get(0);
        assertEquals(png.getPath(), ((WXImageObject) byPath.message.mediaObject).imagePath);
        // A path share keeps the path and still builds a non-empty thumbnail.
        assertTrue(byPath.message.thumbData.length > 0 && byPath.transaction.startsWith("img"));
        SendMessageToWX.Req byBitmap = (SendMessageToWX.Req) sent.get(1);
        assertTrue(((WXImageObject) byBitmap.message.mediaObject).imageData.length > 0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, byBitmap.scene);

        assertEquals("content://com.example.app.fileprovider/external_files/shareData/test.png", util.getFileUri(context, png));
        // A file that does not exist gives null rather than a URI.
        assertNull(util.getFileUri(context, new File(png.getParentFile(), "missing.png")));
    }
}
