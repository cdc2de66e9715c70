package com.aa1998.network1998.ips_marketing;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * An SSLSocketFactory for the Apache client whose sockets come from the given SSLContext.
 */
public class MySSLSocketFactory extends SSLSocketFactory {

    public MySSLSocketFactory(SSLContext context) {
        super(context.getSocketFactory());
    }
}
