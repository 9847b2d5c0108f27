/*
 * Shared builders for code-built grid tiles. One makes the padded vertical container with its
 * image on top; the other appends a horizontal progress bar. Both return the view so the caller
 * can keep it in its holder.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.kp.vortex.util.VortexUtil;

/**
 * 代码搭建的宫格条目共用的部分。
 */
final class ItemViews {

	/**
	 * Not instantiable; only the static builders are used.
	 */
	private ItemViews() {
	}

	/** 留边的竖排格子，顶上一张裁满宽度、高 imageHeightDp 的图；其余视图由调用者接在图下 */
	static LinearLayout tile(Context context, ImageView image, int imageHeightDp) {
		int pad = VortexUtil.dpToPx(context, 8);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		root.addView(image, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, VortexUtil.dpToPx(context, imageHeightDp)));
		return root;
	}

	/** 接在 parent 末尾、占满宽度的 0–100 横向进度条 */
	static ProgressBar progress(Context context, LinearLayout parent) {
		// The horizontal style attribute makes this a determinate bar. With the maximum set to
		// 100, callers pass a percentage.
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progress.setMax(100);
		parent.addView(progress, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return progress;
	}
}
