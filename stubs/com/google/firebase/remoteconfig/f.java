// Stand-in for the remote config settings and their builder.
package com.google.firebase.remoteconfig;

public class f {

	public static class a_2 {
		public f a() {
			return new f();
		}
	}
}
