/*
 * Holds seven view references for the vitals layout, passed once by the subclass constructor, plus
 * the bound PatientVitalsViewModel. The subclass implements setModel, and getModel returns what it
 * stored.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.solvedex.hcprpm.ui.home.patient.detail.vitals.PatientVitalsViewModel;

/**
 * Views of fragment_patient_vitals that the screen code uses, and the bound PatientVitalsViewModel.
 */
public abstract class FragmentPatientVitalsBinding extends ViewDataBinding {
    @NonNull
    public final ImageView chartInformationIcon;

    @NonNull
    public final LinearLayout disclaimerTopView;

    @NonNull
    public final TextView everionNotClearedByFda;

    @NonNull
    public final TextView lastUpdatedTime;

    @NonNull
    public final TextView noVitalsView;

    @NonNull
    public final RecyclerView patientsVitalsList;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Null until setModel runs; getModel returns it unchanged.
     */
    @Bindable
    protected PatientVitalsViewModel mModel;

    /**
     * Arguments are positional and stored in the same-named final fields; three of them are
     * TextViews, so swapping two of those in a call still compiles but wires the wrong view to
     * each field.
     */
    protected FragmentPatientVitalsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView chartInformationIcon,
            LinearLayout disclaimerTopView,
            TextView everionNotClearedByFda,
            TextView lastUpdatedTime,
            TextView noVitalsView,
            RecyclerView patientsVitalsList,
            SwipeRefreshLayout swipeRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chartInformationIcon = chartInformationIcon;
        this.disclaimerTopView = disclaimerTopView;
        this.everionNotClearedByFda = everionNotClearedByFda;
        this.lastUpdatedTime = lastUpdatedTime;
        this.noVitalsView = noVitalsView;
        this.patientsVitalsList = patientsVitalsList;
        this.swipeRefresh = swipeRefresh;
    }

    public abstract void setModel(@Nullable PatientVitalsViewModel model);

    @Nullable
    public PatientVitalsViewModel getModel() {
        return mModel;
    }
}
