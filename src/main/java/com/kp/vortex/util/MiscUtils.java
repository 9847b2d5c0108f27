/*
 * Small UI helpers: building a resized image URL, opening the share dialog in one call, and
 * padding text so it starts after a separate label.
 */
package com.kp.vortex.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

public class MiscUtils {
	
	public static String blurFlag = "0";
	
	/**
	 * The parameter shadows the static blurFlag; "0" adds a blur step. Example: ("a.jpg", 200,
	 * 100, "0") gives "a.jpg?x-oss-process=image/resize,m_lfit,h_100,w_200/blur,r_50,s_25".
	 */
	public synchronized static String buildOssImageUrl(String rawUrl, int width, int height, String blurFlag) {
		StringBuffer br = new StringBuffer();
		br.append(rawUrl);
		br.append("?x-oss-process=image/resize,m_lfit");
		br.append(",h_" + height);
		br.append(",w_" + width);
		if("0".equals(blurFlag)){
			br.append("/blur,r_50,s_25");
		}
		return br.toString();
	}


	/**
	 * Uses an empty shareTitle, scene 0 and an empty callback; any exception is discarded.
	 */
	public static void quickShare(final Activity activity, final String shareUrl, final String imageUrl, final String title, final String desc) {
		try {
			WxShareHelper shareHelper = new WxShareHelper(activity);
			
			shareHelper.setShareContent("", imageUrl, title, desc, shareUrl, 0);

			shareHelper.setShareCallback(new WxShareHelper.ShareCallback() {
			});
			shareHelper.showShareDialog();
			
			
		} catch (Exception e) {
		}
	}
	
	public static void bindIndentedText(String indentText, String text, TextView indentTextView, TextView textView){
        if(indentText != null && indentText.length() > 0){
			indentTextView.setText(indentText);
			indentTextView.setVisibility(View.VISIBLE);
        	StringBuffer sb = new StringBuffer();
        	// Six spaces plus four per label character push the text past the label; a
        	// two-character label gives 14 spaces.
        	sb.append("      ");
        	for(int i = 0; i < indentText.length(); i++){
        		sb.append("    ");
        	}
			textView.setText(sb.toString() + text);
        }else{
        	indentTextView.setVisibility(View.GONE);
			textView.setText(text);
        }
	}
}
