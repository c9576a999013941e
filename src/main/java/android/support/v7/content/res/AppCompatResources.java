/*
 * Resolves color state lists and drawables for a Context. On API 23 and up, color state lists come
 * straight from the framework. Below that, a resource is first looked up in a per-Context cache
 * guarded by one lock. On a miss it is inflated from XML against the context's theme and cached
 * with the configuration current at that moment; when inflation is skipped or fails, ContextCompat
 * handles it. A cached entry is only reused while the context's configuration still equals the
 * stored one, and drawables are always delegated to AppCompatDrawableManager.
 */
package android.support.v7.content.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

/**
 * 获取 ColorStateList（按 Context 缓存）和 Drawable 资源
 */
public final class AppCompatResources {
    /**
     * isColorInt reuses one TypedValue per thread so lookups don't allocate. Each call overwrites
     * it, so read it before the next lookup on the same thread.
     */
    private static final ThreadLocal<TypedValue> TL_TYPED_VALUE = new ThreadLocal<>();
    /**
     * Weak keys let a Context be collected together with its cached lists, and the inner arrays
     * are keyed by resource id. WeakHashMap isn't synchronized, so every read and write goes
     * through sColorStateListCacheLock.
     */
    private static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>> sColorStateListCache = new WeakHashMap<>(0);
    private static final Object sColorStateListCacheLock = new Object();

    /**
     * Stores the Configuration in effect at inflation, so a later change such as locale or night
     * mode makes the entry stale.
     */
    private static class ColorStateListCacheEntry {
        final ColorStateList colorStateList;
        final Configuration configuration;

        ColorStateListCacheEntry(ColorStateList csl, Configuration config) {
            this.colorStateList = csl;
            this.configuration = config;
        }
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColorStateList(resId);
        }
        ColorStateList csl = getCachedColorStateList(context, resId);
        if (csl != null) {
            return csl;
        }
        csl = inflateColorStateList(context, resId);
        if (csl != null) {
            addColorStateListToCache(context, resId, csl);
            return csl;
        }
        return ContextCompat.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatDrawableManager.get().getDrawable(context, resId);
    }

    /**
     * Returns null for inline color values, which have no XML to parse, and for any inflation
     * error; either way getColorStateList falls back to ContextCompat. The parser is closed in
     * finally even when inflation throws.
     */
    private static ColorStateList inflateColorStateList(Context context, int resId) {
        if (isColorInt(context, resId)) {
            return null;
        }
        Resources r = context.getResources();
        XmlResourceParser xml = r.getXml(resId);
        try {
            return AppCompatColorStateListInflater.createFromXml(r, xml, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        } finally {
            xml.close();
        }
    }

    private static ColorStateList getCachedColorStateList(Context context, int resId) {
        synchronized (sColorStateListCacheLock) {
            SparseArray<ColorStateListCacheEntry> entries = sColorStateListCache.get(context);
            if (entries != null && entries.size() > 0) {
                ColorStateListCacheEntry entry = entries.get(resId);
                if (entry != null) {
                    // On a mismatch the stale entry is dropped and null is returned, so the caller
                    // re-inflates and caches a fresh entry under the current configuration.
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        return entry.colorStateList;
                    }
                    entries.remove(resId);
                }
            }
            return null;
        }
    }

    private static void addColorStateListToCache(Context context, int resId, ColorStateList value) {
        synchronized (sColorStateListCacheLock) {
            SparseArray<ColorStateListCacheEntry> entries = sColorStateListCache.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                sColorStateListCache.put(context, entries);
            }
            // append replaces any existing entry for the same id and keeps working when ids arrive
            // out of order.
            entries.append(resId, new ColorStateListCacheEntry(value, context.getResources().getConfiguration()));
        }
    }

    private static boolean isColorInt(Context context, int resId) {
        Resources r = context.getResources();
        TypedValue value = getTypedValue();
        r.getValue(resId, value, true);
        // True when the value, resolved through references by the true flag above, is an inline
        // ARGB or RGB color rather than a file such as a color XML.
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    private static TypedValue getTypedValue() {
        TypedValue tv = TL_TYPED_VALUE.get();
        if (tv != null) {
            return tv;
        }
        tv = new TypedValue();
        TL_TYPED_VALUE.set(tv);
        return tv;
    }
}
