/*
 * Opens ShareActivity for user 1001 with a share URL built on BASE and waits for the invite counts
 * to load. It then taps invite and decodes, with ZXing, the image that reached the SDK's sendReq,
 * to check it encodes the invite link. recordSentRequests puts a dynamic proxy on
 * WeChatClient.INSTANCE in place of the SDK API, so it must run before the activity is built.
 */
package com.selrinia.aprilIdiom.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selrinia.api.WeChatClient;
import com.selrinia.aprilIdiom.AppTest;
import com.selrinia.aprilIdiom.R;
import com.selrinia.aprilIdiom.util.PreferencesUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode gives bitmaps real pixels. Without it the shared PNG would hold no readable
 * QR code to decode.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest extends AppTest {

    /** Stands for the WeChat app behind the SDK's API: records what reaches sendReq. */
    public static List<BaseReq> recordSentRequests() {
        // The list is filled on whatever thread calls sendReq and is read after the click returns.
        List<BaseReq> sent = new ArrayList<>();
        // Because of the &&, add runs only for sendReq. The handler answers every proxied call
        // with a Boolean, true only once a sendReq is recorded.
        WeChatClient.INSTANCE.setApi((IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") && sent.add((BaseReq) args[0])));
        return sent;
    }

    @Test
    public void showsTheInviteCountsAndSharesAQrCodeOfTheInviteLink() throws Exception {
        consented();
        PreferencesUtils.putString("userId", "1001");
        // The trailing "?" lets the app append its query directly. The expected text below shows
        // the result: BASE + "share?" + "appId=349&inviteId=1001".
        PreferencesUtils.setShareUrl(BASE + "share?");
        List<BaseReq> sent = recordSentRequests();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        TextView invited = share.findViewById(R.id.tv_share_invite_user_number);
        // The count is polled because it arrives from the network. The gold value is read only
        // after the count shows, so both come from the same response.
        await(() -> invited.getText().toString().equals("2"));
        assertEquals("2000", ((TextView) share.findViewById(R.id.tv_share_invite_gold_value)).getText().toString());

        share.findViewById(R.id.btn_share_invite).performClick();
        // sent.get(0) is the first request recorded since recordSentRequests ran. The cast expects
        // an image message sent to a chat session scene.
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        byte[] image = ((WXImageObject) req.message.mediaObject).imageData;
        Bitmap qr = BitmapFactory.decodeByteArray(image, 0, image.length);
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // getPixels writes ARGB ints row by row, the layout RGBLuminanceSource expects.
        // HybridBinarizer turns them into black and white for QRCodeReader.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(BASE + "share?appId=349&inviteId=1001", text);

        share.findViewById(R.id.iv_share_return).performClick();
        // The return button finishes the activity and starts nothing else.
        assertTrue(share.isFinishing());
    }
}
