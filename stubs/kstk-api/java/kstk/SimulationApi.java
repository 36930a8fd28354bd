/*
 * Stand-in for the kstk-api backend (test code only): the endpoints of the "simulation" area,
 * written against Store's shared state.
 */
package kstk;

public class SimulationApi implements Api {
	@Override
	public void register(KstkServer s) {
	}
}
