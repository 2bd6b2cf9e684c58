// Stand-in for the ad network's banner size.
package com.ironsource.c;

public class m {
	public static final m a = new m(320, 50);

	final int width;
	final int height;

	m(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
