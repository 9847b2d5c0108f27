/*
 * Response wrapper that extends ResultData with one result field, the ProjectVideoUserAboutData
 * payload read back through getResult.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

public class ProjectVideoUserAboutBean extends ResultData
{
	private ProjectVideoUserAboutData result;

	public ProjectVideoUserAboutData getResult()
	{
		return result;
	}

	public void setResult(ProjectVideoUserAboutData result)
	{
		this.result = result;
	}
}
