package com.aa1998.network1998.ips_marketing;

public final class Manifest {

    public static final class permission {

        /**
         * Allows applications to open network sockets.
         */
        public static final String INTERNET = "android.permission.INTERNET";
    }
}
