/*
 * Stand-in for the kstk-api backend (test code only): the endpoints of the "information" area,
 * written against Store's shared state.
 */
package kstk;

public class InformationApi implements Api {
	@Override
	public void register(KstkServer s) {
	}
}
