// Stand-in for the attribution SDK's conversion listener.
package com.appsflyer;

import java.util.Map;

public interface h {
	void a(Map<String, String> data);
	void b(Map<String, String> data);
	void a(String errMsg);
	void b(String errMsg);
}
