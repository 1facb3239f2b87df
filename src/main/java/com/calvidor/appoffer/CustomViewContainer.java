/*
 * A FrameLayout on the web activity's context with an opaque black background behind the custom
 * view.
 */
package com.calvidor.appoffer;

import android.widget.FrameLayout;

/**
 * Full-screen holder for a web page's custom (video) view.
 */
final class CustomViewContainer extends FrameLayout {
	CustomViewContainer(WebViewActivity activity) {
		super(activity);
		setBackgroundColor(0xff000000);
	}
}
