// Stands in for the Baidu walk navigation platform state; h() is the guidance mode (0: none running).
package com.baidu.platform.comapi.wnplatform;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() { return INSTANCE; }

    public int h() { return 0; }
}
