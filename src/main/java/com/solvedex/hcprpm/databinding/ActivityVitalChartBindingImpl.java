/*
 * Concrete binding for the vital-chart screen. Its only expression applies the model's
 * loading-visibility LiveData to the inner RelativeLayout through setMutableVisibility. Every
 * other view is found by id and exposed through the base class. Dirty bits work as follows: 0x1
 * means the LiveData changed, 0x2 means the model was replaced, and 0x4 marks the initial
 * invalidate. Any of the three triggers the same single read-and-apply pass in executeBindings.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvedex.hcprpm.R;

public class ActivityVitalChartBindingImpl extends ActivityVitalChartBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists the 20 id-only views at indices 2 to 21; index 0 (the ScrollView root) and index 1
        // are not listed here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.back_iv, 3);
        sViewsWithIds.put(R.id.action_title, 4);
        sViewsWithIds.put(R.id.tabs_parent, 5);
        sViewsWithIds.put(R.id.btn_day, 6);
        sViewsWithIds.put(R.id.btn_week, 7);
        sViewsWithIds.put(R.id.btn_month, 8);
        sViewsWithIds.put(R.id.date_container, 9);
        sViewsWithIds.put(R.id.btn_left, 10);
        sViewsWithIds.put(R.id.date, 11);
        sViewsWithIds.put(R.id.btn_right, 12);
        sViewsWithIds.put(R.id.heading_container, 13);
        sViewsWithIds.put(R.id.heading_1, 14);
        sViewsWithIds.put(R.id.heading_2, 15);
        sViewsWithIds.put(R.id.y_axis_label, 16);
        sViewsWithIds.put(R.id.graph_bg, 17);
        sViewsWithIds.put(R.id.candle_chart, 18);
        sViewsWithIds.put(R.id.line_chart, 19);
        sViewsWithIds.put(R.id.chart_information_icon, 20);
        sViewsWithIds.put(R.id.chart_information, 21);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public ActivityVitalChartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots, one more than the highest index 21 in the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityVitalChartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, slot 0, for the loading-visibility LiveData. bindings[0], the root,
        // becomes the scrollview field.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ToggleButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[10]
            , (android.widget.ToggleButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[12]
            , (android.widget.ToggleButton) bindings[7]
            , (com.solvedex.hcprpm.ui.customui.chart.candlestickchart.CustomCandleStickChart) bindings[18]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (android.view.View) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.RelativeLayout) bindings[13]
            , (com.solvedex.hcprpm.ui.customui.chart.linechart.CustomLineChart) bindings[19]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[16]
            );
        // Slot 1 is the RelativeLayout whose visibility the model drives.
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.scrollview.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is enough for a full pass because every check below uses mask 0x7.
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
        // Variable id 2 is the model; any other id is refused with false.
        if (2 == variableId) {
            setModel((com.solvedex.hcprpm.ui.home.patient.detail.vitals.chart.VitalChartViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.solvedex.hcprpm.ui.home.patient.detail.vitals.chart.VitalChartViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x2 falls in mask 0x7, so the next pass re-reads the LiveData from the new
            // model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        // notifyPropertyChanged(2) just above tells listeners on this binding that the model
        // property changed.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; any other localFieldId returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelGetLoadingVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelGetLoadingVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ModelGetLoadingVisibility, int fieldId) {
        // Only fieldId 0 marks bit 0x1 and triggers a rebind.
        if (fieldId == 0) {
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
            // Copying and clearing under the lock lets changes arriving during the pass set new
            // bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer modelGetLoadingVisibilityGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> modelGetLoadingVisibility = null;
        com.solvedex.hcprpm.ui.home.patient.detail.vitals.chart.VitalChartViewModel model = mModel;

        // 0x7 covers all three bits, so any change, e.g. dirtyFlags 0x1 from the LiveData, leads
        // to re-reading it.
        if ((dirtyFlags & 0x7L) != 0) {



                if (model != null) {
                    // read model.getLoadingVisibility()
                    modelGetLoadingVisibility = model.getLoadingVisibility();
                }
                // Registering null when the model is null stops observing any previously
                // registered LiveData.
                updateLiveDataRegistration(0, modelGetLoadingVisibility);


                // The value read here is not passed on; the adapter below is given the LiveData
                // reference.
                if (modelGetLoadingVisibility != null) {
                    // read model.getLoadingVisibility().getValue()
                    modelGetLoadingVisibilityGetValue = modelGetLoadingVisibility.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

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
