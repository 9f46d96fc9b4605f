/*
 * Holds a permission name as a string constant that code can reference.
 */
package com.rensara.sshome;

public final class Manifest {

    /**
     * Manifest permission class.
     */
    public static final class permission {

        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";

    }

}
