// Stand-in for the ad network's interstitial listener; h() tells that the interstitial closed.
package com.ironsource.c.f;

import com.ironsource.c.d.b_2;

public interface i {
	void f();
	void g();
	void h();
	void i();
	void j();
	void k();
	void d(b_2 placement);
}
