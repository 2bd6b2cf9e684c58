// Stand-in for the ad network's placement.
package com.ironsource.c.d;

public class b_2 {
}
