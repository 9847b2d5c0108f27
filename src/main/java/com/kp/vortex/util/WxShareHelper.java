/*
 * Shares a web page to WeChat through its SDK. The constructor creates the API client, and
 * setShareContent stores the page URL, title, description and icon URL. showShareDialog builds a
 * chooser whose click listener picks the target. shareWithIcon then gets a thumbnail bitmap and
 * passes it to sendWebPage. sendWebPage builds the WXWebpageObject message and sends it. The
 * stored scene and shareCallback are never read in this class.
 */
package com.kp.vortex.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.widget.AdapterView;

import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.wxapi.WxApiHelper;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class WxShareHelper {
	protected String title;
	protected String description;
	protected Dialog dialog;
	protected int scene;
	protected IWXAPI wxApi;
	protected String shareTitle;
	protected String imageUrl;
	protected String pageUrl;
	protected Activity activity;
	protected ShareCallback shareCallback;
	public static String downloadUrl = "http://www.vendor.example/mobileDownload";

	/**
	 * Scales each axis on its own, so aspect ratio is not kept: a 180x120 bitmap gets factors 0.5
	 * and 0.75 and becomes 90x90.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
				true);
		return newbm;
	}

	private void sendWebPage(int scene, Bitmap bitmap) {
		try {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = pageUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = description;
			try {
				// If making the thumbnail fails, the message is still sent without one.
				msg.thumbData = thumbData(bitmap);
			} catch (Exception e) {
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = WxApiHelper.buildTransaction("webPage");
			req.message = msg;
			req.scene = scene;
			wxApi.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the launcher icon when there is no URL or the loader returns null. Otherwise the send
	 * happens later in the image loader's callback.
	 */
	private void shareWithIcon(final String iconUrl, final int scene) {
		if (iconUrl == null || "".equals(iconUrl)) {
			sendWebPage(
					scene,
					BitmapFactory.decodeResource(activity.getResources(),
							R.mipmap.ic_launcher));
		} else {
			ImageLoader2.getInstance().displayImageWithCallback(activity,
					iconUrl, null, new ImageLoader2.BitmapCallback() {
						@Override
						public void onBitmapLoaded(Bitmap bitmap) {
							if (bitmap == null)
								bitmap = BitmapFactory.decodeResource(
										activity.getResources(),
										R.mipmap.ic_launcher);
							sendWebPage(scene, bitmap);
						}

					});
		}
	}

	/**
	 * The 90x90 PNG thumbnail of a shared page. The scaled copy is recycled after compressing, but
	 * not when scaling handed back the source itself.
	 */
	public static byte[] thumbData(Bitmap bitmap) {
		Bitmap thumbBmp = scaleBitmap(bitmap, 90, 90);
		return bitmapToPngBytes(thumbBmp, thumbBmp != bitmap);
	}

	public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 has no effect. Recycling after compress is fine
		// because the bytes are already in the stream.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bitmap.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public WxShareHelper(Activity activity) {
		this.activity = activity;
		wxApi = WXAPIFactory.createWXAPI(this.activity, "YOUR_WX_APP_ID");
	}

	protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 sends to a chat and 1 to the timeline; both first check that WeChat is
			// installed, and 1 also checks the supported version. Position 2 passes scene 2
			// directly, with no checks.
			switch (position) {
			case 0:
				if (!wxApi.isWXAppInstalled())
					ToastUtil.showShortToast(activity,
							activity.getString(R.string.noWx));
				else
					shareWithIcon(imageUrl, SendMessageToWX.Req.WXSceneSession);
				break;
			case 1:
				if (!wxApi.isWXAppInstalled())
					ToastUtil.showShortToast(activity,
							activity.getString(R.string.noWx));
				else if (!WxApiHelper.isSupportedVersion(activity))
					ToastUtil.showShortToast(activity,
							activity.getString(R.string.tooLVersionWx));
				else
					shareWithIcon(imageUrl, SendMessageToWX.Req.WXSceneTimeline);
				break;
			case 2:
				shareWithIcon(imageUrl, 2);
				break;
			}
		}
	};

	public void showShareDialog() {
		// A new dialog is built only when none exists or the current one is not showing.
		if (dialog == null || (!dialog.isShowing())) {
			String[] tempList = activity.getResources().getStringArray(
					R.array.shareFriendTitleList);
			ArrayList<String> titleList = new ArrayList<String>();
			for (String temp : tempList) {
				titleList.add(temp);
			}
			dialog = DialogFactory.createShareTypeDialog(activity, titleList,
					R.array.shareFriendIconList, itemClickListener);
		}
	}

	public void setShareCallback(ShareCallback shareCallback) {
		this.shareCallback = shareCallback;
	}

	public static interface ShareCallback {

	}

	/**
	 * Must be called before the dialog is used, since the click path reads imageUrl, and
	 * sendWebPage reads pageUrl, title and description.
	 */
	public void setShareContent(String shareTitle, String imageUrl,
			String title, String description, String pageUrl, int scene) {
		this.shareTitle = shareTitle;
		this.imageUrl = imageUrl;
		this.title = title;
		this.description = description;
		this.pageUrl = pageUrl;
		this.scene = scene;
	}
}
