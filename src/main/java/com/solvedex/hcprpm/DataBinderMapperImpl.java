/*
 * Maps Android layout resource ids and view tags to the binding classes that wrap those layouts'
 * views. A caller passes an inflated root view and its layout id to getDataBinder. The id is first
 * turned into a small local number through INTERNAL_LAYOUT_ID_LOOKUP. The switch then picks the
 * case for that number, and the view's tag must equal that layout's "layout/<name>_0" string
 * before the binding object is built. getLayoutId goes the other way, turning such a tag string
 * back into a layout id through InnerLayoutIdLookup, and convertBrIdToString turns small
 * binding-variable ids into names. All tables are static and filled in static initializers, so
 * lookups share read-only state and need no set-up call.
 */
package com.solvedex.hcprpm;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.databinding.ActivityAddDosageBindingImpl;
import com.solvedex.hcprpm.databinding.ActivityAddFrequencyBindingImpl;
import com.solvedex.hcprpm.databinding.ActivityAddMedicationBindingImpl;
import com.solvedex.hcprpm.databinding.ActivityAddUnitsBindingImpl;
import com.solvedex.hcprpm.databinding.ActivityAdjustMedicationBindingImpl;
import com.solvedex.hcprpm.databinding.ActivityAepatientlistBindingImpl;
import com.solvedex.hcprpm.databinding.ActivityBiChartBindingImpl;
import com.solvedex.hcprpm.databinding.ActivityChatBindingImpl;
import com.solvedex.hcprpm.databinding.ActivityDeclineAllRecommendationsBindingImpl;
import com.solvedex.hcprpm.databinding.ActivityDeclineChangeRecommendationBindingImpl;
import com.solvedex.hcprpm.databinding.ActivityDosageBindingImpl;
import com.solvedex.hcprpm.databinding.ActivityEventReportBindingImpl;
import com.solvedex.hcprpm.databinding.ActivityGroupMedicationNamesBindingImpl;
import com.solvedex.hcprpm.databinding.ActivityHomeBindingImpl;
import com.solvedex.hcprpm.databinding.ActivityLoginBindingImpl;
import com.solvedex.hcprpm.databinding.ActivityMedicationClassesBindingImpl;
import com.solvedex.hcprpm.databinding.ActivityMedicationNamesBindingImpl;
import com.solvedex.hcprpm.databinding.ActivityMedicineTitrationBindingImpl;
import com.solvedex.hcprpm.databinding.ActivityNotificationBindingImpl;
import com.solvedex.hcprpm.databinding.ActivityProfileBindingImpl;
import com.solvedex.hcprpm.databinding.ActivityTimepickerBindingImpl;
import com.solvedex.hcprpm.databinding.ActivityTitrationeventBindingImpl;
import com.solvedex.hcprpm.databinding.ActivityUserTimeoutBindingImpl;
import com.solvedex.hcprpm.databinding.ActivityVitalChartBindingImpl;
import com.solvedex.hcprpm.databinding.AeReportActivityBindingImpl;
import com.solvedex.hcprpm.databinding.DailyChecksFragmentBindingImpl;
import com.solvedex.hcprpm.databinding.DialogFragmentPrivacyBindingImpl;
import com.solvedex.hcprpm.databinding.FragmentAereportBindingImpl;
import com.solvedex.hcprpm.databinding.FragmentChatBindingImpl;
import com.solvedex.hcprpm.databinding.FragmentPatientDetailBindingImpl;
import com.solvedex.hcprpm.databinding.FragmentPatientEventBindingImpl;
import com.solvedex.hcprpm.databinding.FragmentPatientMedicationBindingImpl;
import com.solvedex.hcprpm.databinding.FragmentPatientProfileBindingImpl;
import com.solvedex.hcprpm.databinding.FragmentPatientVitalsBindingImpl;
import com.solvedex.hcprpm.databinding.FragmentPatientslistBindingImpl;
import com.solvedex.hcprpm.databinding.FragmentSettingsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers 1 through 36, one for each layout this mapper handles. They start at 1 because
   * SparseIntArray.get returns 0 for a missing key, so 0 is free to mean "not a layout of this
   * mapper" in getDataBinder. A new layout needs a new unique positive number here, a put in the
   * static block below, a case in the switch and a tag entry in InnerLayoutIdLookup. Leaving one
   * out makes getDataBinder return null for that layout or makes getLayoutId return 0 for its tag.
   */
  private static final int LAYOUT_ACTIVITYADDDOSAGE = 1;

  private static final int LAYOUT_ACTIVITYADDFREQUENCY = 2;

  private static final int LAYOUT_ACTIVITYADDMEDICATION = 3;

  private static final int LAYOUT_ACTIVITYADDUNITS = 4;

  private static final int LAYOUT_ACTIVITYADJUSTMEDICATION = 5;

  private static final int LAYOUT_ACTIVITYAEPATIENTLIST = 6;

  private static final int LAYOUT_ACTIVITYBICHART = 7;

  private static final int LAYOUT_ACTIVITYCHAT = 8;

  private static final int LAYOUT_ACTIVITYDECLINEALLRECOMMENDATIONS = 9;

  private static final int LAYOUT_ACTIVITYDECLINECHANGERECOMMENDATION = 10;

  private static final int LAYOUT_ACTIVITYDOSAGE = 11;

  private static final int LAYOUT_ACTIVITYEVENTREPORT = 12;

  private static final int LAYOUT_ACTIVITYGROUPMEDICATIONNAMES = 13;

  private static final int LAYOUT_ACTIVITYHOME = 14;

  private static final int LAYOUT_ACTIVITYLOGIN = 15;

  private static final int LAYOUT_ACTIVITYMEDICATIONCLASSES = 16;

  private static final int LAYOUT_ACTIVITYMEDICATIONNAMES = 17;

  private static final int LAYOUT_ACTIVITYMEDICINETITRATION = 18;

  private static final int LAYOUT_ACTIVITYNOTIFICATION = 19;

  private static final int LAYOUT_ACTIVITYPROFILE = 20;

  private static final int LAYOUT_ACTIVITYTIMEPICKER = 21;

  private static final int LAYOUT_ACTIVITYTITRATIONEVENT = 22;

  private static final int LAYOUT_ACTIVITYUSERTIMEOUT = 23;

  private static final int LAYOUT_ACTIVITYVITALCHART = 24;

  private static final int LAYOUT_AEREPORTACTIVITY = 25;

  private static final int LAYOUT_DAILYCHECKSFRAGMENT = 26;

  private static final int LAYOUT_DIALOGFRAGMENTPRIVACY = 27;

  private static final int LAYOUT_FRAGMENTAEREPORT = 28;

  private static final int LAYOUT_FRAGMENTCHAT = 29;

  private static final int LAYOUT_FRAGMENTPATIENTDETAIL = 30;

  private static final int LAYOUT_FRAGMENTPATIENTEVENT = 31;

  private static final int LAYOUT_FRAGMENTPATIENTMEDICATION = 32;

  private static final int LAYOUT_FRAGMENTPATIENTPROFILE = 33;

  private static final int LAYOUT_FRAGMENTPATIENTVITALS = 34;

  private static final int LAYOUT_FRAGMENTPATIENTSLIST = 35;

  private static final int LAYOUT_FRAGMENTSETTINGS = 36;

  /**
   * Translates R.layout resource ids into the local numbers above, so the switch can branch on the
   * private constants. Its initial capacity of 36 matches the number of entries put in the static
   * block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(36);

  static {
    // Filled once when the class loads, and each resource id maps to exactly one local number. The
    // order of these puts does not affect lookups because SparseIntArray keeps its keys sorted.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_dosage, LAYOUT_ACTIVITYADDDOSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_frequency, LAYOUT_ACTIVITYADDFREQUENCY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_medication, LAYOUT_ACTIVITYADDMEDICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_units, LAYOUT_ACTIVITYADDUNITS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_adjust_medication, LAYOUT_ACTIVITYADJUSTMEDICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_aepatientlist, LAYOUT_ACTIVITYAEPATIENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bi_chart, LAYOUT_ACTIVITYBICHART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat, LAYOUT_ACTIVITYCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_decline_all_recommendations, LAYOUT_ACTIVITYDECLINEALLRECOMMENDATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_decline_change_recommendation, LAYOUT_ACTIVITYDECLINECHANGERECOMMENDATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dosage, LAYOUT_ACTIVITYDOSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_event_report, LAYOUT_ACTIVITYEVENTREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_medication_names, LAYOUT_ACTIVITYGROUPMEDICATIONNAMES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_medication_classes, LAYOUT_ACTIVITYMEDICATIONCLASSES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_medication_names, LAYOUT_ACTIVITYMEDICATIONNAMES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_medicine_titration, LAYOUT_ACTIVITYMEDICINETITRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notification, LAYOUT_ACTIVITYNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile, LAYOUT_ACTIVITYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_timepicker, LAYOUT_ACTIVITYTIMEPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_titrationevent, LAYOUT_ACTIVITYTITRATIONEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_timeout, LAYOUT_ACTIVITYUSERTIMEOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vital_chart, LAYOUT_ACTIVITYVITALCHART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ae_report_activity, LAYOUT_AEREPORTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.daily_checks_fragment, LAYOUT_DAILYCHECKSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_privacy, LAYOUT_DIALOGFRAGMENTPRIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_aereport, LAYOUT_FRAGMENTAEREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat, LAYOUT_FRAGMENTCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_patient_detail, LAYOUT_FRAGMENTPATIENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_patient_event, LAYOUT_FRAGMENTPATIENTEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_patient_medication, LAYOUT_FRAGMENTPATIENTMEDICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_patient_profile, LAYOUT_FRAGMENTPATIENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_patient_vitals, LAYOUT_FRAGMENTPATIENTVITALS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_patientslist, LAYOUT_FRAGMENTPATIENTSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
  }

  /**
   * Builds the binding for one inflated root view. The steps run in this order: resource id to
   * local number, null-tag check, switch on the number, exact tag comparison, then construction of
   * that layout's binding class with the given component and view. Nothing is built unless every
   * step passes.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that was never put into the table comes back as 0 here, the default value of
    // SparseIntArray.get.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only ids this mapper knows go further. For any other id the tag checks are skipped and the
    // method returns null at the end, so an untagged view paired with an unknown layout id does
    // not throw.
    if(localizedLayoutId > 0) {
      // The tag is read from the root view that was passed in. The cases compare it by calling
      // equals on a string literal, so it must be a String with exactly the expected text; any
      // other object simply fails the comparison.
      final Object tag = view.getTag();
      // A known layout whose view has no tag at all raises a RuntimeException before any case
      // runs. A tag that is present but wrong gets the per-layout IllegalArgumentException
      // instead.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch. The table holds only the values 1 to 36 and each value has a
      // case below, so every value reaching this switch either returns a binding or throws.
      switch(localizedLayoutId) {
        // Each case follows the same shape: compare the tag with the one string accepted for that
        // layout, build the binding on a match, and otherwise throw with the received tag in the
        // message. Only the exact "layout/<name>_0" form is accepted, so a tag with any other
        // prefix or suffix for the same layout is rejected.
        case  LAYOUT_ACTIVITYADDDOSAGE: {
          if ("layout/activity_add_dosage_0".equals(tag)) {
            return new ActivityAddDosageBindingImpl(component, view);
          }
          // Reached when the tag is present but different, for example a view from one layout
          // passed with another layout's id. The message names the expected layout and shows the
          // actual tag, which makes the mismatch visible.
          throw new IllegalArgumentException("The tag for activity_add_dosage is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYADDFREQUENCY: {
          if ("layout/activity_add_frequency_0".equals(tag)) {
            return new ActivityAddFrequencyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_frequency is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYADDMEDICATION: {
          if ("layout/activity_add_medication_0".equals(tag)) {
            return new ActivityAddMedicationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_medication is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYADDUNITS: {
          if ("layout/activity_add_units_0".equals(tag)) {
            return new ActivityAddUnitsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_units is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYADJUSTMEDICATION: {
          if ("layout/activity_adjust_medication_0".equals(tag)) {
            return new ActivityAdjustMedicationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_adjust_medication is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAEPATIENTLIST: {
          if ("layout/activity_aepatientlist_0".equals(tag)) {
            return new ActivityAepatientlistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_aepatientlist is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBICHART: {
          if ("layout/activity_bi_chart_0".equals(tag)) {
            return new ActivityBiChartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bi_chart is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHAT: {
          if ("layout/activity_chat_0".equals(tag)) {
            return new ActivityChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDECLINEALLRECOMMENDATIONS: {
          if ("layout/activity_decline_all_recommendations_0".equals(tag)) {
            return new ActivityDeclineAllRecommendationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_decline_all_recommendations is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDECLINECHANGERECOMMENDATION: {
          if ("layout/activity_decline_change_recommendation_0".equals(tag)) {
            return new ActivityDeclineChangeRecommendationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_decline_change_recommendation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDOSAGE: {
          if ("layout/activity_dosage_0".equals(tag)) {
            return new ActivityDosageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dosage is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEVENTREPORT: {
          if ("layout/activity_event_report_0".equals(tag)) {
            return new ActivityEventReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_event_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUPMEDICATIONNAMES: {
          if ("layout/activity_group_medication_names_0".equals(tag)) {
            return new ActivityGroupMedicationNamesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_medication_names is invalid. Received: " + tag);
        }
        // Worked path: getLayoutId("layout/activity_home_0") gives R.layout.activity_home. That id
        // looks up to 14 in INTERNAL_LAYOUT_ID_LOOKUP and lands in this case, and the same tagged
        // view then yields a new ActivityHomeBindingImpl.
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEDICATIONCLASSES: {
          if ("layout/activity_medication_classes_0".equals(tag)) {
            return new ActivityMedicationClassesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_medication_classes is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEDICATIONNAMES: {
          if ("layout/activity_medication_names_0".equals(tag)) {
            return new ActivityMedicationNamesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_medication_names is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEDICINETITRATION: {
          if ("layout/activity_medicine_titration_0".equals(tag)) {
            return new ActivityMedicineTitrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_medicine_titration is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNOTIFICATION: {
          if ("layout/activity_notification_0".equals(tag)) {
            return new ActivityNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROFILE: {
          if ("layout/activity_profile_0".equals(tag)) {
            return new ActivityProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTIMEPICKER: {
          if ("layout/activity_timepicker_0".equals(tag)) {
            return new ActivityTimepickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_timepicker is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTITRATIONEVENT: {
          if ("layout/activity_titrationevent_0".equals(tag)) {
            return new ActivityTitrationeventBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_titrationevent is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERTIMEOUT: {
          if ("layout/activity_user_timeout_0".equals(tag)) {
            return new ActivityUserTimeoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_timeout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVITALCHART: {
          if ("layout/activity_vital_chart_0".equals(tag)) {
            return new ActivityVitalChartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vital_chart is invalid. Received: " + tag);
        }
        // The names from here on no longer begin with activity_, but the rule stays the same: the
        // tag must be "layout/", then the exact resource name, then "_0".
        case  LAYOUT_AEREPORTACTIVITY: {
          if ("layout/ae_report_activity_0".equals(tag)) {
            return new AeReportActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ae_report_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYCHECKSFRAGMENT: {
          if ("layout/daily_checks_fragment_0".equals(tag)) {
            return new DailyChecksFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_checks_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFRAGMENTPRIVACY: {
          if ("layout/dialog_fragment_privacy_0".equals(tag)) {
            return new DialogFragmentPrivacyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_privacy is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAEREPORT: {
          if ("layout/fragment_aereport_0".equals(tag)) {
            return new FragmentAereportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_aereport is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHAT: {
          if ("layout/fragment_chat_0".equals(tag)) {
            return new FragmentChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPATIENTDETAIL: {
          if ("layout/fragment_patient_detail_0".equals(tag)) {
            return new FragmentPatientDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_patient_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPATIENTEVENT: {
          if ("layout/fragment_patient_event_0".equals(tag)) {
            return new FragmentPatientEventBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_patient_event is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPATIENTMEDICATION: {
          if ("layout/fragment_patient_medication_0".equals(tag)) {
            return new FragmentPatientMedicationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_patient_medication is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPATIENTPROFILE: {
          if ("layout/fragment_patient_profile_0".equals(tag)) {
            return new FragmentPatientProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_patient_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPATIENTVITALS: {
          if ("layout/fragment_patient_vitals_0".equals(tag)) {
            return new FragmentPatientVitalsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_patient_vitals is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPATIENTSLIST: {
          if ("layout/fragment_patientslist_0".equals(tag)) {
            return new FragmentPatientslistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_patientslist is invalid. Received: " + tag);
        }
        // Last of the 36 cases. A layout added after it needs its own case here as well as entries
        // in both lookup tables.
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, because every known id
    // returns or throws inside the switch. Callers get null rather than an exception in that case.
    return null;
  }

  /**
   * Variant for a layout whose content is given as several root views. A null or empty array
   * returns null at once. For a known layout, only the first view's tag is checked, and a missing
   * tag throws. After that the method returns null for every input, because no layout in this
   * mapper has a case here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that views[0] below never indexes a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view method: an unknown id gives 0 and skips the tag
    // check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] has its tag inspected; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a view tag string to its R.layout id. A null tag returns 0 at once, the
   * same value returned for any tag missing from the table, so 0 always means "no layout of this
   * mapper".
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Exact string match: "layout/activity_home_0" gives R.layout.activity_home, while a tag with
    // another suffix or different letter case gives null, and so 0. The Integer is unboxed only
    // after the null test, so an unknown tag cannot cause a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a small binding-variable id into its name using InnerBrLookup. Ids 0, 1 and 2 give
   * "_all", "viewModel" and "model". Any other id returns null, because SparseArray.get returns
   * null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers to use alongside this one. The list holds exactly one new instance of
   * the base adapters mapper from the androidx data binding library, and a fresh list and instance
   * are created on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names for binding-variable ids, read only by convertBrIdToString. Because it is a nested
   * static class, its table is filled the first time convertBrIdToString touches it, not when
   * DataBinderMapperImpl loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // Each id is tied to one name, with id 0 tied to "_all". These numbers must agree with the
      // ids callers pass to convertBrIdToString; renumbering one side without the other returns
      // the wrong name.
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
      sKeys.put(2, "model");
    }
  }

  /**
   * Tag-to-layout table used by getLayoutId, the reverse of the string checks in getDataBinder.
   * Like InnerBrLookup, it is initialized on first use only. Its keys must match the case strings
   * exactly; a typo in one place makes getLayoutId and getDataBinder disagree about that layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(36);

    static {
      // Each key is "layout/", then the resource name, then "_0". It maps to the same R.layout
      // field that INTERNAL_LAYOUT_ID_LOOKUP translates, so a tag found here yields an id that
      // getDataBinder accepts for a view carrying that tag.
      sKeys.put("layout/activity_add_dosage_0", R.layout.activity_add_dosage);
      sKeys.put("layout/activity_add_frequency_0", R.layout.activity_add_frequency);
      sKeys.put("layout/activity_add_medication_0", R.layout.activity_add_medication);
      sKeys.put("layout/activity_add_units_0", R.layout.activity_add_units);
      sKeys.put("layout/activity_adjust_medication_0", R.layout.activity_adjust_medication);
      sKeys.put("layout/activity_aepatientlist_0", R.layout.activity_aepatientlist);
      sKeys.put("layout/activity_bi_chart_0", R.layout.activity_bi_chart);
      sKeys.put("layout/activity_chat_0", R.layout.activity_chat);
      sKeys.put("layout/activity_decline_all_recommendations_0", R.layout.activity_decline_all_recommendations);
      sKeys.put("layout/activity_decline_change_recommendation_0", R.layout.activity_decline_change_recommendation);
      sKeys.put("layout/activity_dosage_0", R.layout.activity_dosage);
      sKeys.put("layout/activity_event_report_0", R.layout.activity_event_report);
      sKeys.put("layout/activity_group_medication_names_0", R.layout.activity_group_medication_names);
      sKeys.put("layout/activity_home_0", R.layout.activity_home);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_medication_classes_0", R.layout.activity_medication_classes);
      sKeys.put("layout/activity_medication_names_0", R.layout.activity_medication_names);
      sKeys.put("layout/activity_medicine_titration_0", R.layout.activity_medicine_titration);
      sKeys.put("layout/activity_notification_0", R.layout.activity_notification);
      sKeys.put("layout/activity_profile_0", R.layout.activity_profile);
      sKeys.put("layout/activity_timepicker_0", R.layout.activity_timepicker);
      sKeys.put("layout/activity_titrationevent_0", R.layout.activity_titrationevent);
      sKeys.put("layout/activity_user_timeout_0", R.layout.activity_user_timeout);
      sKeys.put("layout/activity_vital_chart_0", R.layout.activity_vital_chart);
      sKeys.put("layout/ae_report_activity_0", R.layout.ae_report_activity);
      sKeys.put("layout/daily_checks_fragment_0", R.layout.daily_checks_fragment);
      sKeys.put("layout/dialog_fragment_privacy_0", R.layout.dialog_fragment_privacy);
      sKeys.put("layout/fragment_aereport_0", R.layout.fragment_aereport);
      sKeys.put("layout/fragment_chat_0", R.layout.fragment_chat);
      sKeys.put("layout/fragment_patient_detail_0", R.layout.fragment_patient_detail);
      sKeys.put("layout/fragment_patient_event_0", R.layout.fragment_patient_event);
      sKeys.put("layout/fragment_patient_medication_0", R.layout.fragment_patient_medication);
      sKeys.put("layout/fragment_patient_profile_0", R.layout.fragment_patient_profile);
      sKeys.put("layout/fragment_patient_vitals_0", R.layout.fragment_patient_vitals);
      sKeys.put("layout/fragment_patientslist_0", R.layout.fragment_patientslist);
      // Last entry. The layouts listed here match the 36 in INTERNAL_LAYOUT_ID_LOOKUP one for one,
      // which keeps getLayoutId and getDataBinder covering the same set.
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
    }
  }
}
