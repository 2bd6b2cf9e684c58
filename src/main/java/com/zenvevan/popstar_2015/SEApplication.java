/*
 * Multidex Application that configures com.appsflyer.j when the process starts: first with the
 * package name, then with a string, a listener whose four callbacks are empty and the application
 * context, and finally with the application itself.
 */
package com.zenvevan.popstar_2015;

import android.support.multidex.MultiDexApplication;

import java.util.Map;

public class SEApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        com.appsflyer.j.c().a("com.zenvevan.popstar_2015");

        com.appsflyer.h conversionListener = new com.appsflyer.h() {
            @Override
            public void b(Map<String, String> data) {
            }
            @Override
            public void a(Map<String, String> data) {
            }
            @Override
            public void a(String errMsg) {
            }
            @Override
            public void b(String errMsg) {
            }
        };

        com.appsflyer.j.c().a("", conversionListener, getApplicationContext());

 com.appsflyer.j.c().a(this);
    }
}
