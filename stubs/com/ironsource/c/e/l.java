// Stand-in for the ad network's error.
package com.ironsource.c.e;

public class l {
}
