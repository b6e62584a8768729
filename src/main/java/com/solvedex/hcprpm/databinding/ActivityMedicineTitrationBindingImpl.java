/*
 * The dirty-flag word drives updates: invalidateAll, setViewModel and onFieldChange set bits and
 * request a rebind. executeBindings clears the bits, fetches the model's loading LiveData,
 * observes it in slot 0 and applies it to mboundView1. Changes to the LiveData come back through
 * onFieldChange, which schedules another pass.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;

import com.solvedex.hcprpm.BR;

/**
 * Observes one LiveData, viewModel.loadingVisibility, and applies it to the visibility of mboundView1.
 */
public class ActivityMedicineTitrationBindingImpl extends ActivityMedicineTitrationBinding  {

    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;

    public ActivityMedicineTitrationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses two slots and no id map, so the root and the inner layout are both found by binding
        // tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private ActivityMedicineTitrationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, for the loading LiveData.
        super(bindingComponent, root, 1);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Leaves only bit 0x4. It falls inside the 0x7 mask, so a full pass re-reads and
                // re-applies the visibility.
                mDirtyFlags = 0x4L;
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
        // Only variable id 1 is handled. Other ids return false, and a wrongly typed object makes
        // the cast throw.
        if (1 == variableId) {
            setViewModel((com.solvedex.hcprpm.ui.medicinetitration.MedicineTitrationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.solvedex.hcprpm.ui.medicinetitration.MedicineTitrationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 reporting BR._all sets bit 0x1 and returns true to schedule a rebind. Anything
        // else is ignored.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock keeps changes made during this pass for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData<java.lang.Integer> viewModelGetLoadingVisibility = null;
        com.solvedex.hcprpm.ui.medicinetitration.MedicineTitrationViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getLoadingVisibility()
                    viewModelGetLoadingVisibility = viewModel.getLoadingVisibility();
                }
                // With a null model, null is registered, which drops the observer on the old
                // LiveData, and null reaches setMutableVisibility.
                updateLiveDataRegistration(0, viewModelGetLoadingVisibility);
            com.solvedex.hcprpm.utils.BindingAdaptersKt.setMutableVisibility(this.mboundView1, viewModelGetLoadingVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loadingVisibility
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
