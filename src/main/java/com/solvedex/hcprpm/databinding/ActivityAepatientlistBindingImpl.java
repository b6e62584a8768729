/*
 * Picks up the root LinearLayout with a one-slot mapBindings and keeps whatever
 * AePatientListViewModel setViewModel or setVariable passes, for getViewModel to return.
 * setViewModel writes only the field and leaves mDirtyFlags, change notices and rebind requests
 * untouched. The flags are set by invalidateAll, which the constructor calls, and cleared by
 * executeBindings, which does nothing else.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds nothing: the layout has no bound expressions.
 */
public class ActivityAepatientlistBindingImpl extends ActivityAepatientlistBinding  {

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityAepatientlistBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: index 0 is the root, held as mboundView0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private ActivityAepatientlistBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots; onFieldChange accordingly answers false for any field.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x2, so hasPendingBindings reports true until the scheduled pass
                // clears it.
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
        // 1 is BR.viewModel; other ids leave the field alone and return false.
        if (1 == variableId) {
            setViewModel((com.solvedex.hcprpm.ui.home.aereport.AePatientListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.solvedex.hcprpm.ui.home.aereport.AePatientListViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
