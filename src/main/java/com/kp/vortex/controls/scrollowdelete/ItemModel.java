package com.kp.vortex.controls.scrollowdelete;

import com.kp.vortex.bean.PublishCatchInfo;

/**
 * 侧滑删除列表的一行：id为缓存分类（90视频、91动态、92图集、93申购），
 * itemId为该分类缓存列表里的下标，title为显示的标题，publishCatchInfo为缓存的发布记录。
 */
public class ItemModel {
	public Integer id;
	public int itemId;
	public String title;
	public PublishCatchInfo publishCatchInfo;
}
