/*
 * Holds one saved publish draft: the uploaded media and cover lists, the title and text fields,
 * the chosen type, permission and related item, the pricing and mode strings, and the save time
 * lastm. Draft identity rests on lastm alone, because equals and hashCode look at nothing else, so
 * two drafts saved with the same lastm count as one entry in any list search or hash set. Amounts
 * and counts are kept as strings, and no setter validates its input. Some setters return this for
 * chaining while others return void, so a chain must stop at a void one.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes every non-transient field, so each referenced type, such as
 * UploadInfo, ChooseBackInfo and the info objects, must itself be serializable for a draft to
 * serialize.
 */
public class PublishCatchInfo implements Serializable
{
	private ArrayList<UploadInfo> uploadInfos;//上传的媒体数据组

	private ArrayList<String> pathList;//上传的封面地址集合

	private ArrayList<StarVerifyParamsBean.UploadList> existList;//已存在的封面集合信息

	private ArrayList<String> contentList;//上传的媒体地址集合

	private String title; //标题
	private String shortTitle; //短标题
	private String collAssert;//附件

	private PublishTypeInfo type;//分类名称

	private PublishPermissionInfo permission;//权限类型

	private PublishRelateInfo relate;//关联项

	private String desc;//描述

	private String collType;//模式  付费/打赏
	private String collDay;
	private String collStar;

	private String collHour;//聊天问答时间
	private String selfSize;//约拍名额

	private ArrayList<ChooseBackInfo> collBack;

	/**
	 * Money is kept as text here, so a caller converting it must handle null or non-numeric
	 * strings.
	 */
	private String billAmt;//圈人头，话题，活动价格

	private String evAmt;//赞助，打赏金额（元）

	private String tag;//标签

	private String chId;//自适应频道id

	/**
	 * This is also the only key used by equals and hashCode, so changing it after a draft has been
	 * put in a HashSet or HashMap leaves the draft in the wrong bucket.
	 */
	private long lastm;//保存时间

	private String isBilled;//收费,付费

	private String actingExperience;//演戏经历

	private String togerher;//稍后一起

	private String total;

	private SrarVerifyParamsInfo infoModel;

	private String hobby;

	@Override
	public boolean equals(Object o)
	{
		// A null argument or one of another type fails this test, so equals returns false rather
		// than throwing.
		if (o instanceof PublishCatchInfo)
		{
			PublishCatchInfo info = (PublishCatchInfo) o;

			// Only the save time is compared, so a draft with lastm 1700 equals any other draft
			// with lastm 1700 even if every other field differs.
			if (this.lastm == info.getLastm())
			{
				return true;
			}
		}
		return false;
	}

	public String getActingExperience()
	{
		return actingExperience;
	}

	public String getBillAmt()
	{
		return billAmt;
	}

	public String getChId()
	{
		return chId;
	}

	public String getCollAssert()
	{
		return collAssert;
	}

	public ArrayList<ChooseBackInfo> getCollBack()
	{
		return collBack;
	}

	public String getCollDay()
	{
		return collDay;
	}

	public String getCollHour()
	{
		return collHour;
	}

	public String getCollStar()
	{
		return collStar;
	}

	public String getCollType()
	{
		return collType;
	}

	public ArrayList<String> getContentList()
	{
		return contentList;
	}

	public String getDesc()
	{
		return desc;
	}

	public String getEvAmt()
	{
		return evAmt;
	}

	public ArrayList<StarVerifyParamsBean.UploadList> getExistList()
	{
		return existList;
	}

	public String getHobby()
	{
		return hobby;
	}

	public SrarVerifyParamsInfo getInfoModel()
	{
		return infoModel;
	}

	public String getIsBilled()
	{
		return isBilled;
	}

	public long getLastm()
	{
		return lastm;
	}

	public ArrayList<String> getPathList()
	{
		return pathList;
	}

	public PublishPermissionInfo getPermission()
	{
		return permission;
	}

	public PublishRelateInfo getRelate()
	{
		return relate;
	}

	public String getSelfSize()
	{
		return selfSize;
	}

	public String getShortTitle()
	{
		return shortTitle;
	}

	public String getTag()
	{
		return tag;
	}

	public String getTitle()
	{
		return title;
	}

	public String getTogerher()
	{
		return togerher;
	}

	public String getTotal()
	{
		return total;
	}

	public PublishTypeInfo getType()
	{
		return type;
	}

	public ArrayList<UploadInfo> getUploadInfos()
	{
		// Returns the stored list, not a copy, so edits made by the caller change this draft.
		return uploadInfos;
	}

	/**
	 * Hashes lastm alone, as equals compares lastm alone.
	 */
	@Override
	public int hashCode()
	{
		// Folds the high 32 bits into the low ones, the same mix Long.hashCode uses; for lastm
		// 0x100000002 the halves 1 and 2 give 3.
		return (int) (lastm ^ (lastm >>> 32));
	}

	public void setActingExperience(String actingExperience)
	{
		this.actingExperience = actingExperience;
	}

	public void setBillAmt(String billAmt)
	{
		this.billAmt = billAmt;
	}

	public void setChId(String chId)
	{
		this.chId = chId;
	}

	/**
	 * Returns this, so several setters can be called in one chain.
	 */
	public PublishCatchInfo setCollAssert(String collAssert)
	{
		this.collAssert = collAssert;
		return this;
	}

	public PublishCatchInfo setCollBack(ArrayList<ChooseBackInfo> collBack)
	{
		this.collBack = collBack;
		return this;
	}

	public PublishCatchInfo setCollDay(String collDay)
	{
		this.collDay = collDay;
		return this;
	}

	public void setCollHour(String collHour)
	{
		this.collHour = collHour;
	}

	public void setCollStar(String collStar)
	{
		this.collStar = collStar;
	}

	public PublishCatchInfo setCollType(String collType)
	{
		this.collType = collType;
		return this;
	}

	public PublishCatchInfo setContentList(ArrayList<String> contentList)
	{
		this.contentList = contentList;
		return this;
	}

	public PublishCatchInfo setDesc(String desc)
	{
		this.desc = desc;
		return this;
	}

	public void setEvAmt(String evAmt)
	{
		this.evAmt = evAmt;
	}

	public void setExistList(ArrayList<StarVerifyParamsBean.UploadList> existList)
	{
		this.existList = existList;
	}

	public void setHobby(String hobby)
	{
		this.hobby = hobby;
	}

	public void setInfoModel(SrarVerifyParamsInfo infoModel)
	{
		this.infoModel = infoModel;
	}

	public void setIsBilled(String isBilled)
	{
		this.isBilled = isBilled;
	}

	public void setLastm(long lastm)
	{
		this.lastm = lastm;
	}

	public PublishCatchInfo setPathList(ArrayList<String> pathList)
	{
		this.pathList = pathList;
		return this;
	}

	public PublishCatchInfo setPermission(PublishPermissionInfo permission)
	{
		this.permission = permission;
		return this;
	}

	public PublishCatchInfo setRelate(PublishRelateInfo relate)
	{
		this.relate = relate;
		return this;
	}

	public void setSelfSize(String selfSize)
	{
		this.selfSize = selfSize;
	}

	public void setShortTitle(String shortTitle)
	{
		this.shortTitle = shortTitle;
	}

	public PublishCatchInfo setTag(String tag)
	{
		this.tag = tag;
		return this;
	}

	public PublishCatchInfo setTitle(String title)
	{
		this.title = title;
		return this;
	}

	public void setTogerher(String togerher)
	{
		this.togerher = togerher;
	}

	public void setTotal(String total)
	{
		this.total = total;
	}

	public PublishCatchInfo setType(PublishTypeInfo type)
	{
		this.type = type;
		return this;
	}

	public PublishCatchInfo setUploadInfos(ArrayList<UploadInfo> uploadInfos)
	{
		this.uploadInfos = uploadInfos;
		return this;
	}

	/**
	 * String keys offered to callers; this class keeps none of them in a field itself.
	 */
	public static final String COLL = "coll";//文件采集
	public static final String VIDEO = "video";//视频动态
	public static final String IMAGE = "image";//图片动态
	public static final String DYNAMIC = "dynamic";//动态
}
