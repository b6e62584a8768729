/*
 * Observes two LiveData from HomeViewModel in separate slots: navVisibility in slot 0 and
 * loadingVisibility in slot 1, each with its own dirty bit. Bit 0x4 marks a new model and 0x8 a
 * full rebind. executeBindings splits its work by mask, so a change in one LiveData updates only
 * its own view, while a new model or full rebind updates both. Views used only by id are found
 * through sViewsWithIds and handed to the base class as fields.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvedex.hcprpm.R;

/**
 * Binds the home layout to a HomeViewModel: the bottom navigation follows navVisibility and the
 * progress bar follows loadingVisibility.
 */
public class ActivityHomeBindingImpl extends ActivityHomeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Indexes 3 to 10 give each id-only view its position in the bindings array. Indexes 0 to
        // 2 are the root, the navigation view and the progress bar, which the constructor treats
        // as bound views.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.back_iv, 4);
        sViewsWithIds.put(R.id.action_title, 5);
        sViewsWithIds.put(R.id.searchLayout, 6);
        sViewsWithIds.put(R.id.searchBack, 7);
        sViewsWithIds.put(R.id.searchPatient, 8);
        sViewsWithIds.put(R.id.searchClose, 9);
        sViewsWithIds.put(R.id.main_container, 10);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView2;

    public ActivityHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array size, one more than the highest index, 10, stored in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots are reserved. The casts must match sViewsWithIds; for example,
        // R.id.toolbar maps to 3, so bindings[3] becomes toolbar.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[10]
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.EditText) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        // navigation is bound too, so its tag is cleared like those of mboundView0 and
        // mboundView2.
        this.navigation.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is flag 3. Both executeBindings masks, 0xd and 0xe, include it, so both
                // views are refreshed.
                mDirtyFlags = 0x8L;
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
        // The variable is matched against BR.model; any other id returns false, and a value of
        // another type fails the cast.
        if (com.solvedex.hcprpm.BR.model == variableId) {
            setModel((com.solvedex.hcprpm.ui.home.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.solvedex.hcprpm.ui.home.HomeViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Flag 2 (0x4) is in both masks, so a new model re-reads and re-registers both
            // LiveData.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.solvedex.hcprpm.BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field id 0 on slot 0 or 1 counts. The shift turns the slot number into its bit, so
        // slot 1 gives 1L << 1 = 0x2, the loadingVisibility flag.
        if (fieldId == 0 && (localFieldId == 0 || localFieldId == 1)) {
            synchronized(this) {
                mDirtyFlags |= 1L << localFieldId;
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
            // Zeroed under the same lock the setters use, so each bit is handled by exactly one
            // pass.
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Integer> modelNavVisibility = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> modelLoadingVisibility = null;
        com.solvedex.hcprpm.ui.home.HomeViewModel model = mModel;

        // 0xd covers bits 0, 2 and 3. A loadingVisibility change alone leaves 0x2, and 0x2 & 0xd =
        // 0, so the navigation view is not touched.
        if ((dirtyFlags & 0xdL) != 0) {
                if (model != null) {
                    // read model.navVisibility
                    modelNavVisibility = model.getNavVisibility();
                }
                // Slot 0 now observes the current navVisibility, or nothing when model is null.
                updateLiveDataRegistration(0, modelNavVisibility);
                com.solvedex.hcprpm.utils.BindingAdaptersKt.setMutableVisibility(this.navigation, modelNavVisibility);
        }
        // 0xe covers bits 1, 2 and 3; with flags 0x2, 0x2 & 0xe = 2, so only the progress bar is
        // updated.
        if ((dirtyFlags & 0xeL) != 0) {
                if (model != null) {
                    // read model.loadingVisibility
                    modelLoadingVisibility = model.getLoadingVisibility();
                }
                // Slot 1 must match the bit onFieldChange derives for it, 1L << 1, or loading
                // changes would go unnoticed.
                updateLiveDataRegistration(1, modelLoadingVisibility);
                com.solvedex.hcprpm.utils.BindingAdaptersKt.setMutableVisibility(this.mboundView2, modelLoadingVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.navVisibility
        flag 1 (0x2L): model.loadingVisibility
        flag 2 (0x4L): model
        flag 3 (0x8L): null
    flag mapping end*/
}
