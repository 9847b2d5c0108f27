/*
 * Plain data holder for one media folder: its path, cover image path, display name, item count,
 * selected count and whether it is the chosen folder. FolderAdapter reads it to draw a row, and no
 * setter checks its input.
 */
package com.kp.vortex.controls.videoselectview;

public class ImageFolder {
	private String folderPath;
    private String coverPath;
    private int imageCount;
    /**
     * Only tested against zero by FolderAdapter to show or hide the count.
     */
    private int selectedCount;
    private boolean selected;
    private String folderName;

    public void setSelectedCount(int selectedCount) {
		this.selectedCount = selectedCount;
	}
    
    public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
    
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
    
	public boolean isSelected() {
		return selected;
	}

	public int getSelectedCount() {
		return selectedCount;
	}
	
	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}
	
	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public String getFolderName() {
        return folderName;
    }
	
	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}
	
	public int getImageCount() {
		return imageCount;
	}
	

	public String getFolderPath() {
        return folderPath;
    }

    public String getCoverPath() {
        return coverPath;
    }
}
