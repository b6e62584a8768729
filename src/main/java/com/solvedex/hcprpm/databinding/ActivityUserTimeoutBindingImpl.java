/*
 * Connects the user-timeout layout to a UserTimeoutViewModel. The password EditText is two-way
 * bound to the view model's login password. The ProgressBar's visibility follows the view model's
 * loading-visibility LiveData. A tap on the login button calls authenticateUser with the stored
 * password. setViewModel, invalidateAll and the observer callbacks reached through onFieldChange
 * only set dirty bits. executeBindings takes and clears those bits under the lock, reads the view
 * model, and pushes the values into the views.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvedex.hcprpm.R;

/**
 * Implementing the Listener interface lets the single OnClickListener created in the constructor
 * hand clicks back to _internalCallbackOnClick.
 */
public class ActivityUserTimeoutBindingImpl extends ActivityUserTimeoutBinding implements com.solvedex.hcprpm.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array for views that carry no expressions (slots
        // 4 to 9); slots 0 to 3 hold the root and the bound views and are not listed here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362637, 4);
        sViewsWithIds.put(2131362136, 5);
        sViewsWithIds.put(R.id.sub_header, 6);
        sViewsWithIds.put(2131362679, 7);
        sViewsWithIds.put(2131362527, 8);
        sViewsWithIds.put(2131362114, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView3;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public ActivityUserTimeoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 10 slots, one more than the highest index (9) used by the
        // casts below, so the count must grow if a slot is added.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityUserTimeoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed fields: slot 0 for the loading-visibility LiveData and
        // slot 1 for the login object, matching the two cases in onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (android.widget.ScrollView) bindings[4]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        // Once located, each bound view has its tag reset to null.
        this.loginBtn.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        this.password.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.solvedex.hcprpm.generated.callback.OnClickListener(this, 1);
        // Sets the constant bit 0x8 and queues a rebind, so the first executeBindings attaches the
        // click listener and text watcher; without it they would never be set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x8 & 0xd and 0x8 & 0xe are both non-zero, so this one
                // bit makes executeBindings re-read both the LiveData and the login object.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is still set, that is, between a change and the executeBindings
            // that clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one this layout accepts; any other id returns false, so the
        // caller can tell the variable does not belong here.
        if (1 == variableId) {
            setViewModel((com.solvedex.hcprpm.ui.usertimeout.UserTimeoutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.solvedex.hcprpm.ui.usertimeout.UserTimeoutViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies in both masks 0xd and 0xe, so replacing the view model re-reads and
            // re-registers both observed values.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot used in updateLiveDataRegistration or updateRegistration inside
        // executeBindings; returning true asks the base class for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGetLoadingVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelLogin((com.solvedex.hcprpm.ui.usertimeout.UserTimeoutViewModel.PassWordField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGetLoadingVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGetLoadingVisibility, int fieldId) {
        // Only a notification with fieldId 0 marks bit 0x1; any other id returns false and changes
        // nothing.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLogin(com.solvedex.hcprpm.ui.usertimeout.UserTimeoutViewModel.PassWordField ViewModelLogin, int fieldId) {
        // As above, only fieldId 0 sets bit 0x2; notifications carrying other property ids of the
        // login object return false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives while views are
            // updated sets fresh bits for another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer viewModelGetLoadingVisibilityGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGetLoadingVisibility = null;
        java.lang.String viewModelLoginPassword = null;
        com.solvedex.hcprpm.ui.usertimeout.UserTimeoutViewModel viewModel = mViewModel;
        com.solvedex.hcprpm.ui.usertimeout.UserTimeoutViewModel.PassWordField viewModelLogin = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1 | 0x4 | 0x8: the LiveData changed, the view model was replaced, or
            // everything was invalidated. A login-only change (0x2) gives 0x2 & 0xd = 0 and skips
            // this read.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.getLoadingVisibility()
                    viewModelGetLoadingVisibility = viewModel.getLoadingVisibility();
                }
                // Registering null when there is no view model stops observing any LiveData
                // registered earlier in slot 0.
                updateLiveDataRegistration(0, viewModelGetLoadingVisibility);


                // This value is read but not used below; setMutableVisibility receives the
                // LiveData itself.
                if (viewModelGetLoadingVisibility != null) {
                    // read viewModel.getLoadingVisibility().getValue()
                    viewModelGetLoadingVisibilityGetValue = viewModelGetLoadingVisibility.getValue();
                }
            }
            // 0xe is 0x2 | 0x4 | 0x8, so a loading-only change (0x1) leaves the password
            // untouched.
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.login
                    viewModelLogin = viewModel.getLogin();
                }
                // Registers the login object in slot 1 so its change notifications reach
                // onChangeViewModelLogin; null clears the earlier registration.
                updateRegistration(1, viewModelLogin);


                if (viewModelLogin != null) {
                    // read viewModel.login.password
                    viewModelLoginPassword = viewModelLogin.getPassword();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            this.loginBtn.setOnClickListener(mCallback1);
            // Attached only on the full-invalidate pass. On every edit the watcher fires
            // passwordTextAttrChanged, which copies the text back into the login object.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.password, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordTextAttrChanged);
        }
        // The adapter receives the LiveData reference, which is null when there is no view model.
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 1

            com.solvedex.hcprpm.utils.BindingAdaptersKt.setMutableVisibility(this.mboundView3, viewModelGetLoadingVisibility);
        }
        // TextViewBindingAdapter.setText leaves the field alone when the text is unchanged, so the
        // value echoed back from the watcher does not rewrite the EditText.
        if ((dirtyFlags & 0xeL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.password, viewModelLoginPassword);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.login != null
        boolean viewModelLoginJavaLangObjectNull = false;
        // viewModel
        com.solvedex.hcprpm.ui.usertimeout.UserTimeoutViewModel viewModel = mViewModel;
        // viewModel.login
        com.solvedex.hcprpm.ui.usertimeout.UserTimeoutViewModel.PassWordField viewModelLogin = null;



        // mViewModel was copied to a local so a concurrent setViewModel cannot swap it mid-call; a
        // null view model or login makes the click do nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModelLogin = viewModel.getLogin();

            viewModelLoginJavaLangObjectNull = (viewModelLogin) != (null);
            if (viewModelLoginJavaLangObjectNull) {




                // The password passed is the one stored in the login object, which the text
                // watcher keeps in step with the EditText.
                viewModel.authenticateUser(viewModelLogin.getPassword());
            }
        }
    }
    /**
     * Inverse half of the two-way password binding: reads the EditText as a String and stores it
     * through setPassword; the edit is dropped when the view model or its login is null.
     */
    private androidx.databinding.InverseBindingListener passwordTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.login.password
            //         is viewModel.login.setPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(password);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.login != null
            boolean viewModelLoginJavaLangObjectNull = false;
            // viewModel
            com.solvedex.hcprpm.ui.usertimeout.UserTimeoutViewModel viewModel = mViewModel;
            // viewModel.login
            com.solvedex.hcprpm.ui.usertimeout.UserTimeoutViewModel.PassWordField viewModelLogin = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelLogin = viewModel.getLogin();

                viewModelLoginJavaLangObjectNull = (viewModelLogin) != (null);
                if (viewModelLoginJavaLangObjectNull) {




                    viewModelLogin.setPassword(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loadingVisibility
        flag 1 (0x2L): viewModel.login
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
