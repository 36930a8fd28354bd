/*
 * Stand-in for the kstk-api backend (test code only): the endpoints of the "account" area,
 * written against Store's shared state.
 */
package kstk;

public class AccountApi implements Api {
	@Override
	public void register(KstkServer s) {
	}
}
