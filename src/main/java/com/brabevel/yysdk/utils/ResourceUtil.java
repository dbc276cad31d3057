/*
 * Looks resource ids up by type and name at run time, so SDK code can name styles, layouts and ids
 * as strings.
 */
package com.brabevel.yysdk.utils;

import android.content.Context;

public class ResourceUtil {

    /** The id of the resource type/name in the app's package, or 0 when there is none. */
    public static int getResource(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
