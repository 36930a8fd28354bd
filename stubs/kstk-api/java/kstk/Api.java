/*
 * Stand-in for the kstk-api backend (test code only): one app area's endpoints. Each area class
 * is listed in KstkServer.AREAS and registers its handlers with s.handle("path", r -> ...).
 */
package kstk;

public interface Api {
	void register(KstkServer s);
}
