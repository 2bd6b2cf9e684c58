// Stand-in for the ad network's rewarded video listener: A_() opened, a(l) rewarded, z_() closed.
package com.ironsource.c.f;

import com.ironsource.c.d.b_2;
import com.ironsource.c.e.l;

public interface r {
	void y_();
	void z_();
	void A_();
	void a(b_2 placement);
	void b(boolean available);
	void a(l reward);
	void b(l error);
	void e(b_2 placement);
	void c(b_2 placement);
}
