package com.zenvatro.teyes.utils;

import android.content.Context;

public class Utils {

    /**
     * 通过名字找ID
     *
     * @param context 上下文
     * @param name    资源名字
     * @param getType 资源类型
     * @return 资源id
     */
    public static int getResIdByName(Context context, String name, String getType) {
        // Searches only this app's package; returns 0 when no resource matches.
        return context.getResources().getIdentifier(name, getType, context.getPackageName());
    }
}
