// Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils), which no registry serves.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	/** The response body (text). */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
