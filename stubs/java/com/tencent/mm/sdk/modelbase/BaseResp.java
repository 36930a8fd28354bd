// Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	/** 0 paid, -1 error, -2 cancelled by the user. */
	public int errCode;

	public abstract int getType();
}
