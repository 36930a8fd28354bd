/*
 * Stand-in for the kstk-api backend (test code only): the endpoints of the "realexam" area,
 * written against Store's shared state.
 */
package kstk;

public class RealExamApi implements Api {
	@Override
	public void register(KstkServer s) {
	}
}
