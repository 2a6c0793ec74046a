/*
 * Stand-in for the start call of an ad/network library that no registry serves. It does nothing
 * here.
 */
package com.lib.rose.hope.comon;

import android.content.Context;

public class ConnectionNet {
    public static void runSer(Context context) {
    }
}
