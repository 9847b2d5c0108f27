/*
 * Builds a vertical list from InformationDtlModel items, with one inflated row per item holding an
 * optional text and an optional image. setItems stores the list, clears the old rows and calls
 * fillItems. Each image row asks ImageLoader2 for the small image and, once its size is known,
 * sets the view's height so the image keeps its aspect ratio at full screen width. Screen metrics
 * read in init set both that height and the size of the gray placeholder that centerBitmap builds
 * and setDefaultIcon caches under a fixed path.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.toast.ImageMemoryCache;
import com.kp.vortex.R;
import com.kp.vortex.bean.InformationDtlModel;
import com.kp.vortex.util.ImageLoader2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DetailInformationListControl extends LinearLayout{
	
	private Context context = null;
	private LayoutInflater inflater = null;
	private LinearLayout container = null;
	private ArrayList<InformationDtlModel> items = null;
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Screen width less 20 px (5*4), so a 1080 px screen gives 1060; centerBitmap uses it to size
	 * the placeholder.
	 */
	private int contentWidth = 0;
	
	
	public DetailInformationListControl(Context context) {
		super(context);
		init(context);
	}

	public DetailInformationListControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Draws the bitmap unscaled in the middle of a gray canvas that is contentWidth wide and two
	 * thirds as tall. The division runs first, so 1060 gives 353*2 = 706. An image larger than the
	 * canvas gets a negative offset and is cropped on each side.
	 */
	private Bitmap centerBitmap(Bitmap bitmap){
		int ow = bitmap.getWidth();
	    int oh = bitmap.getHeight(); 
	    int w = contentWidth;
	    int h = contentWidth/3*2;
	    Bitmap newb = Bitmap.createBitmap( w, h, Bitmap.Config.RGB_565 );
	    int left=(w-ow)/2;
	    int top=(h-oh)/2;
	    Rect rect=new Rect(left, top, left+ow, top+oh);
	    Canvas canvas = new Canvas(newb);
	    canvas.drawColor(context.getResources().getColor(R.color.gray2));
	    canvas.drawBitmap(bitmap, new Rect(0, 0, ow, oh),rect, null);
	    return newb;
	}
	
	private void fillItems(){
		for (int i=0;i<items.size();i++){
    		// The container field is reassigned on each pass, so after the loop it holds only the
    		// last row.
    		container = (LinearLayout) inflater.inflate(R.layout.infor_list_control, null);
    		container.setPadding(5, 5, 5, 5);
    		final ImageView imageView = (ImageView) container.findViewById(R.id.imgViewControl);
    		// Both ids are set to 0 after lookup, so the rows inflated from the same layout no
    		// longer share these ids.
    		imageView.setId(0);
    		TextView textView = (TextView) container.findViewById(R.id.txtContent);
    		textView.setId(0);
    		
    		String content = items.get(i).getContent();
    		if (content != null && content.length() > 0){
    			textView.setText(content);
    			textView.setVisibility(View.VISIBLE);
    		}
    		else{
    			textView.setVisibility(View.GONE);
    		}

    		String imgUrl = items.get(i).getSmlImg();
			// A URL of five characters or fewer counts as missing and hides the image view.
			if (imgUrl != null && imgUrl.length() > 5){
				imageView.setVisibility(View.VISIBLE);
				
				ImageLoader2.getInstance().displayImageWithSizeCallback(context, imgUrl, imageView, 
						new ImageLoader2.SizeCallback() {
							@Override
							public void onSizeReady(int width, int height) {
								// Runs when the loader reports the image size; imageView is final
								// so this callback can reach it.
								adjustViewHeight(imageView, width, height);
							}
						});
				
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						
					}
				});
			}else{
				imageView.setVisibility(View.GONE);
			}
			
			addView(container);
		}
	}
	
	private void init(Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.setOrientation(LinearLayout.VERTICAL);
	
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		contentWidth = screenWidth - 5*4;
	}
	
	/**
	 * Scales the height to full screen width and keeps the image's aspect ratio: on a 1080 px
	 * screen a 400x300 image gets 1080*300/400 = 810 px. Multiplying before dividing keeps integer
	 * precision; width must not be zero.
	 */
	private void adjustViewHeight(View view, int width, int height) {
		int newWidth = screenWidth;
		int newHeight = newWidth * height / width;
		setViewHeight(view, newWidth, newHeight);
	}
	
	private void setViewHeight(View view, int w, int h) {
		// Relies on the view already having layout params from its inflated row.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = h;
		view.setLayoutParams(params);
	}
	
	private void setDefaultIcon(ImageView imgViewIcon){
        try{
			String path = "/images/default.png";
			// A null from the cache means the placeholder is not built yet; it is then decoded,
			// centered, shown and stored, and later calls reuse the stored bitmap.
			Bitmap bitmap = ImageMemoryCache.get(path);
			if(bitmap==null){ 
				bitmap = centerBitmap(loadBitmap(context,R.mipmap.icon_nomal));
				imgViewIcon.setImageBitmap(bitmap);
				ImageMemoryCache.put(path,bitmap);
			}else{
				imgViewIcon.setImageBitmap(bitmap);
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Decodes a raw resource as RGB_565, two bytes per pixel, with the purgeable and
	 * input-shareable flags set; the stream is closed in finally and any failure to close is
	 * ignored.
	 */
	public Bitmap loadBitmap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
	
	public void setItems(ArrayList<InformationDtlModel> informationDtlModels){
		
		items = informationDtlModels;
		
		try{
			// Old rows are removed first, so each call replaces the list. A null list leaves the
			// control empty, and an exception while filling is swallowed, so the rows added up to
			// that point stay.
			this.removeAllViews();
			if(items != null){
				fillItems();
			}
		} catch(Exception ex){
			
		}
	}


}
