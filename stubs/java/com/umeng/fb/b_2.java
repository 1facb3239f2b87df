/* Stand-in for the feedback SDK, which can't be had here: asking for feedback replies does nothing. */
package com.umeng.fb;

import android.content.Context;

public class b_2 {
	public static void a(Context context, a_2 type) {
	}
}
