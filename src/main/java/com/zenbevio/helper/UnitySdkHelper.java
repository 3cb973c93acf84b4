/*
 * Offers a static init taking a Context; its body is empty.
 */
package com.zenbevio.helper;

import android.content.Context;

public class UnitySdkHelper {
    public static void init(Context ctx) {
    }
}
