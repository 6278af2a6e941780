package com.valrerel.tongleying.View;

/**
 * Page indicator bound to a ViewFlow. As a ViewSwitchListener, it also receives view-switch
 * notifications.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Binds this indicator to the flow it reflects.
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * The flow notifies the indicator whenever it is scrolled. This information
	 * is usually only interesting for page indicators.
	 * 
	 * 
	 * @param h
	 *            the current horizontal scroll position
	 * @param v
	 *            the current vertical scroll position
	 * @param oldh
	 *            the previous horizontal scroll position
	 * @param oldv
	 *            the previous vertical scroll position
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);
}
