/*
 * Tracks one upload's state, progress, byte position and image size, plus the link and local file
 * details it is set up with; setters return this so calls chain.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class UploadBean implements Serializable{
	
	/**
	 * State codes for the state field; a new UploadBean starts with state 0, which equals
	 * UPLOAD_STATE_STOP, and setState accepts any int, not just these five.
	 */
	public static final int UPLOAD_STATE_STOP = 0;
	
	public static final int UPLOAD_STATE_WAIT = 1;
	
	public static final int UPLOAD_STATE_START = 2;
	
	public static final int UPLOAD_STATE_UPLOADING = 3;
	
	public static final int UPLOAD_STATE_DELETE = -1;
	
	private String url;
	private int progress;
	private int state;
	private boolean flag;
	/**
	 * photoPath, dataCategory and relateId have setters but no getters in this class, and
	 * position, height and weight have getters but no setters, so these methods alone cannot read
	 * the first three or write the last three.
	 */
	private String photoPath; // 本地图片路径
	private String dataCategory;
	private String relateId;
	private long position; // 已上传的字节数
	private int height;
	private int weight; // 图片宽度
	
	
	public int getProgress() {
		return progress;
	}

	public int getState() {
		return state;
	}

	public String getUrl() {
		return url;
	}

	public boolean isFlag() {
		return flag;
	}

	public long getPosition() {
		return position;
	}

	public int getHeight() {
		return height;
	}

	public int getWeight() {
		return weight;
	}

	public UploadBean setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
		return this;
	}

	public UploadBean setDataCategory(String dataCategory) {
		this.dataCategory = dataCategory;
		return this;
	}

	public UploadBean setRelateId(String relateId) {
		this.relateId = relateId;
		return this;
	}

	public UploadBean setFlag(boolean flag) {
		this.flag = flag;
		return this;
	}

	public UploadBean setProgress(int progress) {
		this.progress = progress;
		return this;
	}

	public UploadBean setState(int state) {
		this.state = state;
		return this;
	}

	public UploadBean setUrl(String url) {
		this.url = url;
		return this;
	}
}
