/*
 * Wires the ae report layout to an AeReportActivityViewmodel. setViewModel and LiveData change
 * callbacks set bits in mDirtyFlags and request a rebind. executeBindings then takes and clears
 * those bits under the lock, re-reads getLoadingVisibility(), moves the LiveData observer onto the
 * current instance and passes it to setMutableVisibility. Sixteen views that have only ids are
 * mapped into slots 2 to 17 and handed to the base constructor.
 */
package com.solvedex.hcprpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.BR;
import com.solvedex.hcprpm.R;

/**
 * Observes one LiveData, viewModel.loadingVisibility, and applies it to the visibility of
 * mboundView1 (the progress bar).
 */
public class AeReportActivityBindingImpl extends AeReportActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 and 1 hold the root and the progress bar, so id-only views start at 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_title, 2);
        sViewsWithIds.put(R.id.back_iv, 3);
        sViewsWithIds.put(R.id.date_of_ae, 4);
        sViewsWithIds.put(R.id.date_of_ae_h, 5);
        sViewsWithIds.put(R.id.note, 6);
        sViewsWithIds.put(R.id.other_reason, 7);
        sViewsWithIds.put(R.id.patient_id, 8);
        sViewsWithIds.put(R.id.patient_id_h, 9);
        sViewsWithIds.put(R.id.patient_name, 10);
        sViewsWithIds.put(R.id.patient_name_h, 11);
        sViewsWithIds.put(R.id.reason_for_ae, 12);
        sViewsWithIds.put(R.id.reason_for_ae_container, 13);
        sViewsWithIds.put(R.id.reason_for_ae_h, 14);
        sViewsWithIds.put(R.id.report_ae_btn, 15);
        sViewsWithIds.put(R.id.scrollview, 16);
        sViewsWithIds.put(R.id.toolbar, 17);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView1;

    public AeReportActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 array slots: the root, the progress bar and the 16 id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private AeReportActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared because one LiveData is observed, at slot 0 of
        // updateLiveDataRegistration. The casts follow the static map, so reason_for_ae at slot 12
        // arrives as a Spinner and other_reason at slot 7 as an EditText.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Spinner) bindings[12]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ScrollView) bindings[16]
            , (androidx.appcompat.widget.Toolbar) bindings[17]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 2 (0x4) is set here; because executeBindings tests the mask 0x7, that
                // one bit is enough to force the visibility binding to run again.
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
        // Only variable id 1 is accepted, the same id setViewModel announces with
        // notifyPropertyChanged; any other id returns false so the caller can tell the variable
        // does not belong to this layout.
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((com.solvedex.hcprpm.ui.eventreport.AeReportActivityViewmodel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.solvedex.hcprpm.ui.eventreport.AeReportActivityViewmodel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 1 (0x2) records the view model change; the old LiveData registration is
            // replaced only when executeBindings next runs.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the LiveData registered through updateLiveDataRegistration(0, ...); no
        // other slot exists.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGetLoadingVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGetLoadingVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGetLoadingVisibility, int fieldId) {
        // LiveData changes arrive as BR._all; setting flag 0 and returning true lets the base
        // class schedule a rebind. Any other field id is ignored.
        if (fieldId == BR._all) {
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
            // Copying and then clearing under the lock means a change that arrives during this
            // pass sets fresh bits and gets its own pass instead of being lost.
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGetLoadingVisibility = null;
        com.solvedex.hcprpm.ui.eventreport.AeReportActivityViewmodel viewModel = mViewModel;

        // Example: after setViewModel, dirtyFlags is 0x2 and 0x2 & 0x7 is 2, so the branch runs; a
        // value of zero skips it.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getLoadingVisibility()
                    viewModelGetLoadingVisibility = viewModel.getLoadingVisibility();
                }
                // Passing null when there is no view model drops any earlier observer, so a
                // replaced view model's LiveData no longer triggers rebinds.
                updateLiveDataRegistration(0, viewModelGetLoadingVisibility);

            // Receives the LiveData itself, which is null when no view model is set.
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
