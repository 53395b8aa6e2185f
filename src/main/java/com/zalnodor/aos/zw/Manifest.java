/*
 * Exposes the package's C2D_MESSAGE permission name as a constant.
 */
package com.zalnodor.aos.zw;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.zalnodor.aos.zw.permission.C2D_MESSAGE";
    }
}
