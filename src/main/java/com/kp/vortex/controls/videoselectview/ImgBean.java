package com.kp.vortex.controls.videoselectview;

/**
 * One image in the picker: its path (a bare file name until the adapter prefixes the folder),
 * whether it is selected, and whether it still has to be cached.
 */
public class ImgBean {
	private String path;
	private boolean selected;
	private boolean needCatch;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setNeedCatch(boolean needCatch) {
		this.needCatch = needCatch;
	}
}
