/*
 * Wires the settings layout's ten views into slots and observes one LiveData in local slot 0.
 * setViewModel and invalidateAll each set a bit in mDirtyFlags under the object lock and request a
 * rebind, and a change reported on the LiveData with field id 0 sets another bit. executeBindings
 * takes and clears the bits, reads loadingVisibility from the current view model, re-registers
 * slot 0 on it and passes it to setMutableVisibility for the ProgressBar mboundView1. A null view
 * model leads to null being registered and passed on.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvedex.hcprpm.R;

/**
 * Binds fragment_settings: the progress view follows viewModel.loadingVisibility.
 */
public class FragmentSettingsBindingImpl extends FragmentSettingsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 9 are the eight views passed to the base constructor; slot 0, the root
        // FrameLayout, and slot 1, the ProgressBar, are not in this map. Each put is keyed by id,
        // so their order does not matter.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cadViewNotification, 5);
        sViewsWithIds.put(R.id.eventReport, 3);
        sViewsWithIds.put(R.id.eventReportTime, 4);
        sViewsWithIds.put(R.id.logout_btn, 8);
        sViewsWithIds.put(R.id.privacyPolicy, 6);
        sViewsWithIds.put(R.id.profile, 2);
        sViewsWithIds.put(R.id.report_problem, 7);
        sViewsWithIds.put(R.id.version_name, 9);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView1;

    public FragmentSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots, indices 0 to 9, the highest being version_name at 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is paired with the base parameter for the same view; e.g. slot 5,
        // cadViewNotification, comes first though it is not the lowest slot. The leading 1 is the
        // count of observed local fields.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Called last so the first binding pass sees both fields already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, turning the all-ones start value into 0x4, which
                // still passes the 0x7 mask.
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
        // Compares against BR.viewModel rather than a literal; any other id returns false, and a
        // wrong-typed value throws ClassCastException.
        if (com.solvedex.hcprpm.BR.viewModel == variableId) {
            setViewModel((com.solvedex.hcprpm.ui.home.settings.SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.solvedex.hcprpm.ui.home.settings.SettingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass read the new view model's LiveData and move the slot 0
            // registration to it.
            mDirtyFlags |= 0x2L;
        }
        // Uses the same BR.viewModel id that setVariable accepts.
        notifyPropertyChanged(com.solvedex.hcprpm.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Requires local slot 0 and field id 0; any other field id reported for that LiveData
        // returns false and sets no bit.
        if (localFieldId == 0 && fieldId == 0) {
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
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a change arriving during this pass sets its
            // bit again for another pass.
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLoadingVisibility = null;
        com.solvedex.hcprpm.ui.home.settings.SettingsViewModel viewModel = mViewModel;

        // One block for all three bits; e.g. after invalidateAll only 0x4 is set, and 0x4 & 0x7 is
        // non-zero, so the LiveData is read if a view model exists, registered and passed on.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.loadingVisibility
                    viewModelLoadingVisibility = viewModel.getLoadingVisibility();
                }
                // With no view model this registers null, so slot 0 stops observing the previous
                // LiveData.
                updateLiveDataRegistration(0, viewModelLoadingVisibility);
                // Passes the LiveData object itself, null when no view model is set, rather than
                // its value.
                com.solvedex.hcprpm.utils.BindingAdaptersKt.setMutableVisibility(this.mboundView1, viewModelLoadingVisibility);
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
