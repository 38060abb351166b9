/*
 * Turns resource names into integer resource ids at run time by asking the context's Resources for
 * an identifier of a given type in the context's own package. getResId takes the type as a string.
 * Each other method fixes one type (layout, dimen, drawable, anim, id, string, color or style) and
 * otherwise runs the same three steps. A null context yields 0, and a name that does not resolve
 * throws IllegalArgumentException, so callers get a real id, 0 or an exception.
 */
package com.sdk.utils;

import android.content.Context;
import android.content.res.Resources;

public class ResourceUtils {

    /**
     * 获取资源的id。
     * @param context
     * @param resTypeName 资源属于哪一种类型，values。
     * @param resName 资源名，R.type.name。
     * @return 资源的id。
     */
    public static int getResId(Context context, String resTypeName, String resName) {
        // A null context returns 0 quietly instead of throwing. 0 is also the value getIdentifier
        // gives when nothing matches.
        if (context == null) {
            return 0;
        }

        Resources resources = context.getResources();
        // The context's own package name is the default package for the lookup.
        String packageName = context.getPackageName();
        int resourceId = resources.getIdentifier(resName, resTypeName, packageName);

        // getIdentifier reports a missing resource as 0. That is turned into an exception whose
        // message lists name, type and package, so resName "foo" with type "layout" reads
        // "resourceName : foo, resourceTypeName : layout, packageName : " followed by the package.
        if (resourceId == 0) {
            throw new IllegalArgumentException("resourceName :" + " " + resName + ", "
                    + "resourceTypeName :" + " " + resTypeName + ", " + "packageName :" + " " + packageName);
        }
        return resourceId;
    }

    /**
     * This is the same lookup as getResId with the type fixed to "layout": getLayoutResId(ctx,
     * "dialog_waiting") equals getResId(ctx, "layout", "dialog_waiting").
     */
    public static int getLayoutResId(Context context, String resourceName){
        if (context == null) {
            return 0;
        }

        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        int resourceId = resources.getIdentifier(resourceName, "layout", packageName);

        // An unknown layout name throws rather than returning 0, so a caller sees 0 from this
        // method only when the context was null.
        if (resourceId == 0) {
            throw new IllegalArgumentException("resourceName :" + " " + resourceName + ", "
                    + "resourceTypeName :" + " " + "layout" + ", " + "packageName :" + " " + packageName);
        }
        return resourceId;
    }

    /**
     * The type is fixed to "dimen". The result is a resource id, not a pixel size, and must still
     * be resolved through Resources.
     */
    public static int getDimensResId(Context context, String resourceName){
        if (context == null) {
            return 0;
        }

        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        int resourceId = resources.getIdentifier(resourceName, "dimen", packageName);

        if (resourceId == 0) {
            throw new IllegalArgumentException("resourceName :" + " " + resourceName + ", "
                    + "resourceTypeName :" + " " + "dimen" + ", " + "packageName :" + " " + packageName);
        }
        return resourceId;
    }

    /**
     * The type is fixed to "drawable", with the same null-context and missing-name behaviour as
     * getResId.
     */
    public static int getDrawableResId(Context context, String resourceName){
        if (context == null) {
            return 0;
        }

        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        int resourceId = resources.getIdentifier(resourceName, "drawable", packageName);

        if (resourceId == 0) {
            throw new IllegalArgumentException("resourceName :" + " " + resourceName + ", "
                    + "resourceTypeName :" + " " + "drawable" + ", " + "packageName :" + " " + packageName);
        }
        return resourceId;
    }

    /**
     * The type is fixed to "anim", with the same null-context and missing-name behaviour as
     * getResId.
     */
    public static int getAnimResId(Context context, String resourceName){
        if (context == null) {
            return 0;
        }

        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        int resourceId = resources.getIdentifier(resourceName, "anim", packageName);

        if (resourceId == 0) {
            throw new IllegalArgumentException("resourceName :" + " " + resourceName + ", "
                    + "resourceTypeName :" + " " + "anim" + ", " + "packageName :" + " " + packageName);
        }
        return resourceId;
    }

    /**
     * The type is fixed to "id", for view ids such as the one WaitingDialog passes to
     * findViewById.
     */
    public static int getIdsResId(Context context, String resourceName){
        if (context == null) {
            return 0;
        }

        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        int resourceId = resources.getIdentifier(resourceName, "id", packageName);

        if (resourceId == 0) {
            throw new IllegalArgumentException("resourceName :" + " " + resourceName + ", "
                    + "resourceTypeName :" + " " + "id" + ", " + "packageName :" + " " + packageName);
        }
        return resourceId;
    }

    /**
     * The type is fixed to "string". The id still has to be passed to getString to obtain the
     * text.
     */
    public static int getStringResId(Context context, String resourceName){
        if (context == null) {
            return 0;
        }

        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        int resourceId = resources.getIdentifier(resourceName, "string", packageName);

        if (resourceId == 0) {
            throw new IllegalArgumentException("resourceName :" + " " + resourceName + ", "
                    + "resourceTypeName :" + " " + "string" + ", " + "packageName :" + " " + packageName);
        }
        return resourceId;
    }

    /**
     * The type is fixed to "color". The id still has to be resolved to obtain the colour value.
     */
    public static int getColorResId(Context context, String resourceName){
        if (context == null) {
            return 0;
        }

        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        int resourceId = resources.getIdentifier(resourceName, "color", packageName);

        if (resourceId == 0) {
            throw new IllegalArgumentException("resourceName :" + " " + resourceName + ", "
                    + "resourceTypeName :" + " " + "color" + ", " + "packageName :" + " " + packageName);
        }
        return resourceId;
    }

    /**
     * The type is fixed to "style". WaitingDialog's constructor uses it to pick its theme, so a
     * missing style fails there with an exception.
     */
    public static int getStyleResId(Context context, String resourceName){
        if (context == null) {
            return 0;
        }

        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        int resourceId = resources.getIdentifier(resourceName, "style", packageName);

        if (resourceId == 0) {
            throw new IllegalArgumentException("resourceName :" + " " + resourceName + ", "
                    + "resourceTypeName :" + " " + "style" + ", " + "packageName :" + " " + packageName);
        }
        return resourceId;
    }

}
