/*
 * Ties the vitals layout's views to a PatientVitalsViewModel and observes one LiveData in local
 * slot 0. setModel and invalidateAll each set a bit in mDirtyFlags under the object lock and
 * request a rebind, and a whole-object change on that LiveData sets another bit. executeBindings
 * takes and clears the bits, reads getLoadingVisibility from the current model, re-registers slot
 * 0 on it and passes it to setMutableVisibility for mboundView1. With a null model, null is
 * registered and passed on.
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
 * Observes model.loadingVisibility and applies it to the visibility of the loading overlay,
 * mboundView1.
 */
public class FragmentPatientVitalsBindingImpl extends FragmentPatientVitalsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 8 hold the views passed to the base constructor; slots 0 and 1 are not listed
        // and are read directly as mboundView0 and mboundView1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.disclaimer_top_view, 2);
        sViewsWithIds.put(R.id.chart_information_icon, 3);
        sViewsWithIds.put(R.id.everion_not_cleared_by_fda, 4);
        sViewsWithIds.put(R.id.last_updated_time, 5);
        sViewsWithIds.put(R.id.swipe_refresh, 6);
        sViewsWithIds.put(R.id.patients_vitals_list, 7);
        sViewsWithIds.put(R.id.no_vitals_view, 8);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public FragmentPatientVitalsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, indices 0 to 8, the highest being no_vitals_view at 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentPatientVitalsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base parameter order, not slot order: icon 3, disclaimer 2, the
        // three TextViews 4, 5 and 8, list 7, swipe refresh 6; the leading 1 is the count of
        // observed local fields, and a view of the wrong type throws ClassCastException.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[6]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Called last so the first binding pass sees every view already assigned.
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
        // Only id 2 is accepted; any other id returns false, and a wrong-typed value throws
        // ClassCastException.
        if (2 == variableId) {
            setModel((com.solvedex.hcprpm.ui.home.patient.detail.vitals.PatientVitalsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.solvedex.hcprpm.ui.home.patient.detail.vitals.PatientVitalsViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x2 makes the next pass read loadingVisibility from the new model and move the
            // slot 0 registration to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field; other local ids return false.
                return onChangeModelGetLoadingVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelGetLoadingVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ModelGetLoadingVisibility, int fieldId) {
        // Only a whole-object change sets bit 0x1 and returns true, letting a rebind be scheduled.
        if (fieldId == com.solvedex.hcprpm.BR._all) {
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
            // Snapshot and clear under the lock, so a change during this pass sets its bit again
            // and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Integer> modelGetLoadingVisibility = null;
        com.solvedex.hcprpm.ui.home.patient.detail.vitals.PatientVitalsViewModel model = mModel;

        // Any of the three bits passes; e.g. a LiveData update alone leaves 0x1, and 0x1 & 0x7 =
        // 0x1 re-reads and re-applies the value.
        if ((dirtyFlags & 0x7L) != 0) {
                if (model != null) {
                    // read model.getLoadingVisibility()
                    modelGetLoadingVisibility = model.getLoadingVisibility();
                }
                // With no model this registers null, so slot 0 stops observing the previous
                // LiveData.
                updateLiveDataRegistration(0, modelGetLoadingVisibility);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Passes the LiveData object itself, possibly null, not its value.
            com.solvedex.hcprpm.utils.BindingAdaptersKt.setMutableVisibility(this.mboundView1, modelGetLoadingVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.loadingVisibility
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
