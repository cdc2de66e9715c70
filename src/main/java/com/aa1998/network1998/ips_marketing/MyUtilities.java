package com.aa1998.network1998.ips_marketing;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the request services. The reply comes back on "IPSWebService" with the tag in "return".
 */
public class MyUtilities {

    public static void StartWebService(Context context, String url, String tag) {
        start(context, WebServiceMobileDev.class, url, tag);
    }

    public static void StartWebServiceJavaNet(Context context, String url, String tag) {
        start(context, WebServiceMobileDevJava.class, url, tag);
    }

    private static void start(Context context, Class<?> service, String url, String tag) {
        Intent intent = new Intent(context, service);
        intent.putExtra("url", url);
        intent.putExtra("code", tag);
        context.startService(intent);
    }
}
