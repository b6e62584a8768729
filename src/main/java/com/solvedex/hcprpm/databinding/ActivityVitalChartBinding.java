/*
 * Abstract base for the vital-chart screen's binding. It holds one final reference per identified
 * view: the toolbar, the day/week/month toggles, the date navigation buttons, the headings, and
 * the candle and line charts. It also holds the bound VitalChartViewModel. The static factories
 * all end in inflateInternal or bind with R.layout.activity_vital_chart. The concrete subclass
 * passes the views to the constructor and implements setModel, which writes mModel and requests a
 * rebind.
 */
package com.solvedex.hcprpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.R;
import com.solvedex.hcprpm.ui.customui.chart.candlestickchart.CustomCandleStickChart;
import com.solvedex.hcprpm.ui.customui.chart.linechart.CustomLineChart;
import com.solvedex.hcprpm.ui.home.patient.detail.vitals.chart.VitalChartViewModel;

/**
 * Callers use the public view fields directly; they are final and set once in the constructor.
 */
public abstract class ActivityVitalChartBinding extends ViewDataBinding {
  @NonNull
  public final TextView actionTitle;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ToggleButton btnDay;

  @NonNull
  public final AppCompatImageButton btnLeft;

  @NonNull
  public final ToggleButton btnMonth;

  @NonNull
  public final AppCompatImageButton btnRight;

  @NonNull
  public final ToggleButton btnWeek;

  /**
   * Both charts are custom chart views from the app's own chart packages; the layout holds them
   * side by side.
   */
  @NonNull
  public final CustomCandleStickChart candleChart;

  @NonNull
  public final TextView chartInformation;

  @NonNull
  public final ImageView chartInformationIcon;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final LinearLayout dateContainer;

  /**
   * Typed as plain View because only generic View operations are exposed for it.
   */
  @NonNull
  public final View graphBg;

  @NonNull
  public final TextView heading1;

  @NonNull
  public final TextView heading2;

  @NonNull
  public final RelativeLayout headingContainer;

  @NonNull
  public final CustomLineChart lineChart;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final LinearLayout tabsParent;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView yAxisLabel;

  @Bindable
  protected VitalChartViewModel mModel;

  /**
   * The argument order must match the casts in the subclass constructor. _localFieldCount is the
   * number of observed slots that subclass uses.
   */
  protected ActivityVitalChartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView actionTitle, ImageView backIv, ToggleButton btnDay, AppCompatImageButton btnLeft,
      ToggleButton btnMonth, AppCompatImageButton btnRight, ToggleButton btnWeek,
      CustomCandleStickChart candleChart, TextView chartInformation, ImageView chartInformationIcon,
      AppCompatTextView date, LinearLayout dateContainer, View graphBg, TextView heading1,
      TextView heading2, RelativeLayout headingContainer, CustomLineChart lineChart,
      ScrollView scrollview, LinearLayout tabsParent, Toolbar toolbar, TextView yAxisLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionTitle = actionTitle;
    this.backIv = backIv;
    this.btnDay = btnDay;
    this.btnLeft = btnLeft;
    this.btnMonth = btnMonth;
    this.btnRight = btnRight;
    this.btnWeek = btnWeek;
    this.candleChart = candleChart;
    this.chartInformation = chartInformation;
    this.chartInformationIcon = chartInformationIcon;
    this.date = date;
    this.dateContainer = dateContainer;
    this.graphBg = graphBg;
    this.heading1 = heading1;
    this.heading2 = heading2;
    this.headingContainer = headingContainer;
    this.lineChart = lineChart;
    this.scrollview = scrollview;
    this.tabsParent = tabsParent;
    this.toolbar = toolbar;
    this.yAxisLabel = yAxisLabel;
  }

  /**
   * Implementations store the model, mark it dirty and request a rebind rather than updating views
   * at once.
   */
  public abstract void setModel(@Nullable VitalChartViewModel model);

  @Nullable
  public VitalChartViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityVitalChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_vital_chart, root, attachToRoot, component)
   *              instead.
   */
  @NonNull
  @Deprecated
  public static ActivityVitalChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the vital-chart layout and returns the binding the library associates with it;
    // attachToRoot follows the usual LayoutInflater meaning.
    return ViewDataBinding.<ActivityVitalChartBinding>inflateInternal(inflater, R.layout.activity_vital_chart, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVitalChartBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the layout is inflated detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_vital_chart, null, false, component)
   *              instead.
   */
  @NonNull
  @Deprecated
  public static ActivityVitalChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root's layout params come from the layout alone.
    return ViewDataBinding.<ActivityVitalChartBinding>inflateInternal(inflater, R.layout.activity_vital_chart, null, false, component);
  }

  /**
   * Binds an already-inflated view of this layout using the default component.
   */
  public static ActivityVitalChartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   *              instead.
   */
  @Deprecated
  public static ActivityVitalChartBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_vital_chart.
    return (ActivityVitalChartBinding)bind(component, view, R.layout.activity_vital_chart);
  }
}
