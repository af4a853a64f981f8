package com.prirevik.alarmsystem.x8.activity;

/**
 * Holds only the camera permission name, spelled as the platform defines it.
 */
public final class Manifest {
    public static final class permission {
        /**
         *  Allows an application to use devices with camera.
         */
        public static final String CAMERA = "android.permission.CAMERA";
    }
}
