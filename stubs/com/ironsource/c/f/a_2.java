// Stand-in for the ad network's banner listener; a() tells that the banner loaded.
package com.ironsource.c.f;

public interface a_2 {
	void a();
	void b();
	void c();
	void d();
	void e();
}
