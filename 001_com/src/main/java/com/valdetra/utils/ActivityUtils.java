/*
 * Wraps Context.startActivity so that a failed launch returns false instead of throwing. Every
 * overload builds or receives an Intent and passes it to the flag-taking variant, which adds
 * flags, starts the activity and reports success.
 */
package com.valdetra.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class ActivityUtils {

    /**
     * Returns true only when startActivity returned without throwing; a null context or intent
     * returns false at once. Given flags are added to the caller's own Intent. With none, it adds
     * NEW_TASK and RESET_TASK_IF_NEEDED, which lets a non-Activity context launch.
     */
    public static boolean startActivitySafely(Context context, Intent intent, int... mFlags) {

        boolean started = false;

        if (context != null && intent != null) {
            if (mFlags != null && mFlags.length > 0) {
                for (int mFlag : mFlags) {
                    intent.addFlags(mFlag);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }


            try {

                context.startActivity(intent);
                started = true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return started;

    }

    /**
     * Uses the view's context and, because no flags are passed, the default flags.
     */
    public static boolean startActivitySafely(View view, Intent intent) {
        return view != null && startActivitySafely(view.getContext(), intent);
    }

    /**
     * Starts the package's launch activity; a package without one starts nothing.
     */
    public static boolean startActivitySafely(Context context, String packageName) {
        return context != null && packageName != null
                && startActivitySafely(context, context.getPackageManager().getLaunchIntentForPackage(packageName));
    }

    /**
     * Builds an implicit intent for the action, limited to packageName when one is given; an empty
     * or null action returns false without trying.
     */
    public static boolean startActivitySafelyForAction(Context context, String action, String packageName, int... mFlags) {

        boolean started = false;

        if (action != null && action.length() > 0) {
            Intent mIntent = new Intent(action);
            if (packageName != null && packageName.length() > 0) {
                mIntent.setPackage(packageName);
            }

            started = startActivitySafely(context, mIntent, mFlags);

        }

        return started;
    }

    /**
     * Both names must be non-empty, otherwise false is returned without trying. The explicit
     * component pairs the package with the class name.
     */
    public static boolean startActivitySafelyForComponentName(Context context, String activityCls, String activityPkg, int... mFlags) {

        boolean started = false;

        final boolean hasClass = activityCls != null && activityCls.length() > 0;
        final boolean hasPackage = activityPkg != null && activityPkg.length() > 0;

        if (hasClass && hasPackage) {
            Intent mIntent = new Intent();
            ComponentName mName = new ComponentName(activityPkg, activityCls);
            mIntent.setComponent(mName);

            started = startActivitySafely(context, mIntent, mFlags);

        }

        return started;
    }
}
