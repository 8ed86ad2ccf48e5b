package com.talvavex.mobile;

public final class Manifest {

    public static final class permission {
        /**
         * Prefixed with the package name so the permission name stays unique to this app.
         */
        public static final String C2D_MESSAGE = "com.talvavex.mobile.permission.C2D_MESSAGE";
    }
}
