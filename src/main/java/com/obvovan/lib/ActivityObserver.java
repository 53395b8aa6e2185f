/*
 * Declares a listener for lifecycle changes. The state codes run consecutively from CREATE = 1 to
 * DESTROY = 7 and are passed to onStateChanged.
 */
package com.obvovan.lib;

public interface ActivityObserver {
	public final static int CREATE = 1;
	public final static int START = CREATE + 1;
	public final static int RESUME = START + 1;
	public final static int PAUSE = RESUME + 1;
	public final static int STOP = PAUSE + 1;
	public final static int RESTART = STOP + 1;
	public final static int DESTROY = RESTART + 1;

	public void destroy();

	public void onStateChanged(int state);
}
