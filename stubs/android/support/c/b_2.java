// Stand-in for the multidex Application base: a plain Application.
package android.support.c;

import android.app.Application;

public class b_2 extends Application {
}
