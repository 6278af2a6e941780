/*
 * Contract for a pull-to-zoom view: applying styled attributes, exposing its root, header and zoom
 * views, and reporting its state flags.
 */
package com.valrerel.tongleying.PullToZoomView;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {
    void handleStyledAttributes(TypedArray typedArray);

    T getPullRootView();

    View getHeaderView();

    View getZoomView();

    boolean isParallax();

    boolean isZooming();

    boolean isPullToZoomEnabled();

    boolean isHideHeader();
}
