/*
 * Response wrapper whose result carries one public key string in PublicKey.data. Both setters
 * return their own object, so calls can be chained.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class PublicKeyBean extends ResultData
{
	private PublicKey result;

	public PublicKey getResult()
	{
		return result;
	}

	public PublicKeyBean setResult(PublicKey result)
	{
		this.result = result;
		return this;
	}

	public class PublicKey implements Serializable
	{
		private String data;//公钥

		public String getData()
		{
			return data;
		}

		public PublicKey setData(String data)
		{
			this.data = data;
			return this;
		}

	}
}
