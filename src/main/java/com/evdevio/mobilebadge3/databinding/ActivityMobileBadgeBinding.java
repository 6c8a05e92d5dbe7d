/*
 * Holds direct references to the toolbar and container views of the activity_mobile_badge layout,
 * looked up once when the binding is built, so callers need no view lookups. The layout has no
 * binding variables or observed fields, so the dirty-flag bookkeeping only records that a rebind
 * is pending, and executeBindings clears it without touching any view. The static inflate methods
 * all end in bind or DataBindingUtil, and bind refuses any view whose tag does not mark it as this
 * layout's root.
 */
package com.evdevio.mobilebadge3.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evdevio.mobilebadge3.R;

public class ActivityMobileBadgeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Starting at -1 marks every bit dirty until the constructor's invalidateAll sets the single
     * defined flag.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.evdevio.mobilebadge3.R.id.toolbar, 1);
        sViewsWithIds.put(com.evdevio.mobilebadge3.R.id.container, 2);
    }

    public ActivityMobileBadgeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root layout plus the two views listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (LinearLayout)bindings[2];
        this.mboundView0 = (LinearLayout)bindings[0];
        // The root's layout tag is only needed to check the view in bind. setRootTag then links
        // this binding to the root view.
        this.mboundView0.setTag(null);
        this.toolbar = (Toolbar)bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 exists here, so invalidating means setting that one bit before asking
                // for a rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has not yet run since the last invalidate.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // With no layout variables, every id is reported as set and nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no field change needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags under the lock means an invalidate that arrives
            // during the pass stays recorded for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @NonNull
    public static ActivityMobileBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a component use DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMobileBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityMobileBadgeBinding)DataBindingUtil.<ActivityMobileBadgeBinding>inflate(inflater, com.evdevio.mobilebadge3.R.layout.activity_mobile_badge, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMobileBadgeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMobileBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the result is unattached, and then checks and binds it.
        return bind(inflater.inflate(com.evdevio.mobilebadge3.R.layout.activity_mobile_badge, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMobileBadgeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMobileBadgeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must name this layout's first variant; any other view fails here instead
        // of with a wrong cast later.
        if (!"layout/activity_mobile_badge_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMobileBadgeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
