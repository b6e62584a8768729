/*
 * Maps the patient detail root LinearLayout, the tab layout and the pager into a three-slot array
 * and passes the two views to FragmentPatientDetailBinding. The model set through setVariable or
 * setModel is only stored; executeBindings reads nothing and just clears the flag set by
 * invalidateAll.
 */
package com.solvedex.hcprpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.R;

/**
 * The layout binds no expression: the variable is only stored.
 */
public class FragmentPatientDetailBindingImpl extends FragmentPatientDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pt_tab, 1);
        sViewsWithIds.put(R.id.pt_pager, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentPatientDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentPatientDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so nothing is observed. bindings[2] is the pager and bindings[1] the
        // tab layout, passed in the base class's argument order.
        super(bindingComponent, root, 0
            , (com.solvedex.hcprpm.utils.NoSwipeViewPager) bindings[2]
            , (com.google.android.material.tabs.TabLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) is the whole-layout flag; flag 0, for the model, stays unset
                // because setModel writes no bits.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // This layout's variable uses id 2, unlike the view-model bindings that accept 1; any
        // other id returns false.
        if (2 == variableId) {
            setModel((com.solvedex.hcprpm.ui.home.patient.detail.PatientsDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.solvedex.hcprpm.ui.home.patient.detail.PatientsDetailViewModel Model) {
        // Only the field is written: no dirty bit, no notifyPropertyChanged and no rebind request.
        this.mModel = Model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing is all this pass does; afterwards hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
