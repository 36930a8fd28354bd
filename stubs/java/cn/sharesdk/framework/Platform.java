// Stand-in for ShareSDK's Platform (cn.sharesdk), which no registry serves.
package cn.sharesdk.framework;

public abstract class Platform {
	public abstract String getName();
}
