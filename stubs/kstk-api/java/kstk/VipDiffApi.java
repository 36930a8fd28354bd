/*
 * Stand-in for the kstk-api backend (test code only): the endpoints of the "vipdiff" area,
 * written against Store's shared state.
 */
package kstk;

public class VipDiffApi implements Api {
	@Override
	public void register(KstkServer s) {
	}
}
