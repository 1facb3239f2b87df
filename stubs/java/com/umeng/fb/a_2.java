/* Stand-in for the feedback SDK's notification type, which can't be had here. */
package com.umeng.fb;

public enum a_2 {
	AlertDialog
}
