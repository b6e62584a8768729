/*
 * Pending work is kept in a dirty-flag word: invalidateAll, setViewModel and onFieldChange set
 * bits and request a rebind, and executeBindings later takes and clears the bits and applies only
 * the updates they call for. The loading LiveData is watched in observable slot 0, so its changes
 * return through onFieldChange. A login button click returns through _internalCallbackOnClick.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvedex.hcprpm.R;

/**
 * Binds the login layout to a LoginViewModel: the progress bar follows loadingVisibility, and a
 * login button click goes to loginUser with the saved username and password.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding implements com.solvedex.hcprpm.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 3 to 9 of the bindings array for views found by id. Slots 0 to 2, the
     * root, the button and the progress bar, are found by binding tag and have their tags cleared
     * below.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.forgot_password_tv, 3);
        sViewsWithIds.put(R.id.login_powered_by_tv, 4);
        sViewsWithIds.put(R.id.password, 5);
        sViewsWithIds.put(R.id.password_error_tv, 6);
        sViewsWithIds.put(R.id.scrollview, 7);
        sViewsWithIds.put(R.id.show_hide_pwd, 8);
        sViewsWithIds.put(R.id.username, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView2;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover indices 0 to 9, and 9 is the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.widget.ScrollView) bindings[7]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.EditText) bindings[9]
            );
        this.btnLogin.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.solvedex.hcprpm.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces every pending bit with 0x4 alone. The loading visibility is still
                // refreshed because the 0x7 mask includes 0x4, and 0x4 is the only bit that
                // re-attaches the click listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means an update is waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is accepted. An object of another type makes the cast throw
        // ClassCastException, and any other id returns false.
        if (com.solvedex.hcprpm.BR.viewModel == variableId) {
            setViewModel((com.solvedex.hcprpm.ui.login.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.solvedex.hcprpm.ui.login.LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-read loadingVisibility from the new model, so the
            // observer follows the model that is currently set.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.solvedex.hcprpm.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0, the loading LiveData, reporting field id 0 sets bit 0x1. Returning
                // false for anything else tells the base class that no rebind is needed.
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and cleared in one locked step, so a change arriving during this
            // pass sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLoadingVisibility = null;
        com.solvedex.hcprpm.ui.login.LoginViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.loadingVisibility
                    viewModelLoadingVisibility = viewModel.getLoadingVisibility();
                }
                // Moves the slot-0 observer to the current LiveData. With a null model, null is
                // registered, which stops observing the old LiveData.
                updateLiveDataRegistration(0, viewModelLoadingVisibility);
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.btnLogin.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            com.solvedex.hcprpm.utils.BindingAdaptersKt.setMutableVisibility(this.mboundView2, viewModelLoadingVisibility);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel.loginUser(viewModel.login.username, viewModel.login.password)
        com.solvedex.hcprpm.ui.login.LoginViewModel viewModel = mViewModel;
        // A click with no view model or no login object does nothing. sourceId is not checked
        // because mCallback1 is the only listener in this class.
        if (viewModel != null && viewModel.getLogin() != null) {
            viewModel.loginUser(viewModel.getLogin().getUsername(), viewModel.getLogin().getPassword());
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
