/*
 * Shows a QR code for an invitation link, with the app icon drawn over its centre. onCreate sizes
 * the code to three quarters of the shorter screen side and the icon to a quarter of that. It
 * builds the link from the logged-in user's id and ticket, encodes it with ZXing into a
 * black-and-white bitmap, then paints the scaled icon onto the middle. The latest link is kept in
 * the public static shareUrl.
 */
package com.kp.vortex.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.kp.fmk.toast.BitmapUtils;
import com.kp.vortex.R;
import com.kp.vortex.util.LoginManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

/**
 *	二维码
 */
public class QRCodeActivity extends BaseActivity {
	/**
	 * 360 is only the starting value; onCreate replaces it with the screen-based size before any
	 * encoding.
	 */
	private int qrSize = 360;//二维码的大小
	private int screenWidth = 0;//屏幕的宽度
	private int screenHeight = 0;//屏幕的高度
	private int logoSize = 50;
	public static String shareUrl = "";

	/**  创建二维码图片 */
	private Bitmap createQrBitmap(String url) {
		Bitmap bitmap = null;
		Map<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
		// Error correction level H lets the code still scan with its centre covered by the logo;
		// UTF-8 keeps non-ASCII characters in the link intact.
		hst.put(EncodeHintType.ERROR_CORRECTION, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.H);
		hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		try {
			com.google.zxing.common.BitMatrix bitMatrix = new MultiFormatWriter().encode(
					url, com.google.zxing.BarcodeFormat.QR_CODE, qrSize,
					qrSize, hst);
			// Pixels are built from the matrix's own width and height: each set module becomes
			// opaque black, each unset one opaque white, stored row by row at index y*width+x.
			int width = bitMatrix.getWidth();
			int height = bitMatrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}

				}
			}
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}



	/** 在二维码中间添加图片 */
	private void overlayLogo(Bitmap qr, Bitmap bmp) {

		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();
		// Centres the logo in the qrSize square. Example: qrSize 810 and logo 202 give left = top
		// = 304 and right = bottom = 506.
		int left = (qrSize - bmpWidth) / 2;
		int top = (qrSize - bmpHeight) / 2;
		int right = left + bmpWidth;
		int bottom = top + bmpHeight;


		Rect rect1 = new Rect(left, top, right, bottom);
		Rect rect0=new Rect(0, 0, bmpWidth, bmpHeight);
		// The Canvas draws straight into the QR bitmap, which works because
		// Bitmap.createBitmap(width, height, config) returns a mutable bitmap.
		Canvas canvas = new Canvas(qr);
		canvas.drawBitmap(bmp, rect0, rect1, null);

	
	}


	private void initViews(){
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("面对面邀请");
		LinearLayout ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_left.setVisibility(View.VISIBLE);
		LinearLayout ll_more = (LinearLayout) findViewById(R.id.ll_more);
		ll_more.setVisibility(View.GONE);
		ll_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	public Bitmap  decodeResource(Context context, int resId) {  
        final BitmapFactory.Options options = new BitmapFactory.Options();  
        // RGB_565 uses 2 bytes per pixel and has no alpha channel, so the icon is decoded without
        // transparency. The stream is closed in finally even when decoding throws.
        options.inPreferredConfig = Bitmap.Config.RGB_565;  
        final InputStream inputStream = context.getResources().openRawResource(  
                resId);  
        try {
            return  BitmapFactory.decodeStream(inputStream, null, options);  
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_code_layout);
		initViews();
		
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        screenWidth = dm.widthPixels;  
        screenHeight = dm.heightPixels;  

		// Example: on a 1080×1920 screen the shorter side is 1080, (1080/4)*3 = 810 for the code,
		// and 810/4 = 202 for the logo. The integer division is done before the multiply.
		qrSize = screenWidth<screenHeight?screenWidth:screenHeight;
		qrSize = (qrSize/4)*3;
		logoSize = qrSize/4;
		// 显示二维码的控件
		final ImageView qrCodeIv = (ImageView) findViewById(R.id.qrCodeIv);
		Bitmap scaleBmp= decodeResource(this, R.mipmap.ic_launcher);
		scaleBmp = BitmapUtils.scale(scaleBmp, logoSize, logoSize);
		// The user id and ticket go into the query string, so the code carries the current login.
		shareUrl = "http://www.app.example/dist/xfapp-h5/xuanFengRegister/appInvateRegister.html" + "?userId=" + LoginManager.getUserId(getApplicationContext()) + "&ticket="
					+ LoginManager.getTicketChr(getApplicationContext());
			Bitmap bt = createQrBitmap(shareUrl);
			overlayLogo(bt, scaleBmp);
			qrCodeIv.setImageBitmap(bt);
		
	}

}
