/*
 * Starts an activity by class; a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to
 * start one, so the flag is added only then.
 */
package com.drarovia.idcard.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityUtil {
    public static void skipActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
