/*
 * Declares eight private String fields with no methods, so they can be reached only through
 * reflection or Java serialization.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class ImageInfo implements Serializable {

	private String provinceCode;
	private String cityCode;
	private String areaCode;
	private String idCard;
	private String addressId;

	private String userId;
	private String provinceName;
	private String cityName;
}
