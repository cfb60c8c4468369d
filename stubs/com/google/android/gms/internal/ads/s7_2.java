package com.google.android.gms.internal.ads;

/**
 * Stand-in for the shrunk ad SDK flag table; a(flag) reads a flag, here always its default.
 */
public final class s7_2 {
    public static final p7_2 J0 = new p7_2("activity_lifecycle_timeout_ms", 0L);
    public static final p7_2 P4 = new p7_2("report_errors_with_code", Boolean.FALSE);

    public Object a(p7_2 flag) {
        return flag.defaultValue;
    }
}
