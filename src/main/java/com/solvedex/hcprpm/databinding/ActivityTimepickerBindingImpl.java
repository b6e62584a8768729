/*
 * Binds the time-picker layout to its view model and keeps the inner RelativeLayout in step with
 * the view model's loading-visibility LiveData. A change is recorded as a bit in mDirtyFlags and
 * followed by a rebind request; changes come from setViewModel or from LiveData callbacks.
 * executeBindings later takes and clears those bits under the lock, then applies them. The
 * constructor ends with invalidateAll, so the first pass applies everything. The LiveData is
 * observed through slot 0, and each pass registers it again so that a new view model's LiveData
 * replaces the old one.
 */
package com.solvedex.hcprpm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.BR;
import com.solvedex.hcprpm.R;

public class ActivityTimepickerBindingImpl extends ActivityTimepickerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The values are positions in the bindings array built by mapBindings. Positions 0 and 1
        // are kept for the two views without IDs, so the views with IDs occupy 2 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.back_iv, 3);
        sViewsWithIds.put(R.id.header, 4);
        sViewsWithIds.put(R.id.view, 5);
        sViewsWithIds.put(R.id.content, 6);
        sViewsWithIds.put(R.id.time_picker, 7);
        sViewsWithIds.put(R.id.set_time_btn, 8);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;

    public ActivityTimepickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 is the array size, one slot for each of positions 0 through 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityTimepickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields and matches the single LiveData slot 0. Each cast
        // follows the index map; for example, bindings[3] is back_iv.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TimePicker) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.view.View) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that was used to locate this view while mapping, so it no longer carries
        // binding information.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Tags the root with this binding so that later lookups on the same view tree can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags rather than ORing into them and leaves only 0x4. That
                // bit is enough, because executeBindings acts on any bit within 0x7.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true right after construction, since invalidateAll leaves 0x4 set until the
            // first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is accepted. Any other id returns false and changes nothing.
        if (1 == variableId) {
            setViewModel((com.solvedex.hcprpm.ui.home.settings.TimePickerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.solvedex.hcprpm.ui.home.settings.TimePickerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // ORs in the view-model bit, so bits pending from earlier changes are kept until the
            // next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field. Any other slot falls through to false, and no
                // rebind follows.
                return onChangeViewModelGetLoadingVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGetLoadingVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGetLoadingVisibility, int fieldId) {
        // Only a change reported as BR._all sets 0x1. A true result tells the base class to
        // schedule a rebind, while any other fieldId is ignored.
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
            // The flags are copied and cleared under the same lock. A change that arrives during
            // this pass therefore sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGetLoadingVisibility = null;
        com.solvedex.hcprpm.ui.home.settings.TimePickerViewModel viewModel = mViewModel;
        java.lang.Integer viewModelGetLoadingVisibilityGetValue = null;

        // 0x7 covers all three bits, so any pending change re-reads the LiveData. For example,
        // after setViewModel the flags are 0x2, and 0x2 & 0x7 is nonzero.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getLoadingVisibility()
                    viewModelGetLoadingVisibility = viewModel.getLoadingVisibility();
                }
                // This runs even when the view model is null and passes null, so the previous
                // LiveData stops being observed.
                updateLiveDataRegistration(0, viewModelGetLoadingVisibility);


                if (viewModelGetLoadingVisibility != null) {
                    // read viewModel.getLoadingVisibility().getValue()
                    viewModelGetLoadingVisibilityGetValue = viewModelGetLoadingVisibility.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The adapter receives the LiveData object itself, not its current value. With no view
            // model, it receives null.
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
