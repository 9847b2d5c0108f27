/*
 * Drives the invite screen under Robolectric after a login. Tapping the WeChat option must show
 * the noWx toast, and tapping the face-to-face option must start QRCodeActivity. The QR bitmap
 * that screen renders is decoded with ZXing and compared with the invite link built from the
 * logged-in user's id and ticket. The same text must also equal QRCodeActivity's static shareUrl.
 */
package com.kp.vortex.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.activity.InviteFriendsActivity;
import com.kp.vortex.activity.QRCodeActivity;
import com.kp.vortex.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.kp.vortex.account.Accounts.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Inviting friends: InviteFriendsActivity and the face-to-face QR code (QRCodeActivity). */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @Test
    public void theQrCodeCarriesTheInviteLinkWithTheUsersId() throws Exception {
        // Logs in first so the link can carry this user's id and ticket; the returned bean
        // supplies the expected values.
        UserInfoBean user = Logins.login(RuntimeEnvironment.getApplication());
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteFriendsActivity.class)).setup().get();
        click(invite, R.id.ll_invite_wx);
        // In this test environment the no-WeChat branch is taken, so the latest toast is the noWx
        // string.
        assertEquals(invite.getString(R.string.noWx), ShadowToast.getTextOfLatestToast());
        click(invite, R.id.ll_invite_face);
        // getNextStartedActivity pops the intent the click queued, and that intent is reused to
        // build QRCodeActivity with the same extras.
        Intent face = shadowOf(invite).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), face.getComponent().getClassName());

        QRCodeActivity screen = Robolectric.buildActivity(QRCodeActivity.class, face).setup().get();
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.qrCodeIv)).getDrawable()).getBitmap();
        // getPixels fills the ARGB array row by row with a stride equal to the width, the layout
        // RGBLuminanceSource reads; a 200 by 200 bitmap gives 40000 entries.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns luminance into black and white before QRCodeReader decodes it;
        // decode throws when no code is found, which fails the test.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("http://www.app.example/dist/xfapp-h5/xuanFengRegister/appInvateRegister.html?userId="
                + user.getUserId() + "&ticket=" + user.getTicketChr(), link);
        // The static shareUrl must equal the decoded text, so the shared link and the shown code
        // carry the same value.
        assertEquals(link, QRCodeActivity.shareUrl);
    }
}
