/* Stand-in for the Weibo SDK's authorize listener: cancel, exception, dialog error, complete. */
package com.a.a;

import android.os.Bundle;

public interface n {
	void a();

	void a(o e);

	void a(b error);

	void a(Bundle values);
}
