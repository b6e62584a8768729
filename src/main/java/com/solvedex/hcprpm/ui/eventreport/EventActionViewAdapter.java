/*
 * Shows an event's action categories as an expandable list: each EventCategoryItem becomes a
 * header row, and each of its EventActionItem children is drawn by one of six holder types chosen
 * from the item's category number. getChildViewType turns category 1–6 into a view-type constant,
 * onCreateChildViewHolder inflates the layout for that constant, and onBindChildViewHolder casts
 * the holder back by the same constant and passes it the item's fields. Holders clear or hide
 * their views for empty values because holders are recycled. Plottable relevant-vitals rows open a
 * chart or the BioIndex web screen when tapped, chosen by the item's attributes string.
 */
package com.solvedex.hcprpm.ui.eventreport;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvedex.hcprpm.R;
import com.solvedex.hcprpm.model.HcpPreferences;
import com.solvedex.hcprpm.ui.customui.chart.helper.VitalType;
import com.solvedex.hcprpm.ui.home.patient.detail.vitals.chart.VitalChartActivity;
import com.solvedex.hcprpm.ui.titrationevent.BioIndexWebActivity;
import com.solvedex.hcprpm.ui.titrationevent.CurrentMedicationAdapter;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.TitrationExpandableRecyclerViewAdapter;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.EventActionItem;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.EventCategoryItem;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.ExpandableGroup;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.TitrationOption;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.viewholders.ChildViewHolder;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.viewholders.HeaderViewHolder;

import java.util.List;

public class EventActionViewAdapter extends TitrationExpandableRecyclerViewAdapter<HeaderViewHolder, ChildViewHolder> {
    /**
     * View-type ids for the six child layouts; each differs from the others and from the group
     * type 2 checked in isGroup, so rows of different kinds never share an id.
     */
    private static final int EVENT_DETAILS_TYPE = 70;
    private static final int PATIENT_INPUT_TYPE = 80;
    private static final int CURRENT_MEDICATION_TYPE = 90;
    private static final int MEDICAL_HISTORY_TYPE = 100;
    private static final int RELEVANT_VITALS_TYPE = 110;
    private static final int RESPONSE_LOGS_TYPE = 120;

    /**
     * Used by the holders for colours, for nested layout managers and to start the chart and web
     * activities.
     */
    private Context context;
    /**
     * Replaced on every medication bind that has data, so it holds the adapter of the most
     * recently bound medication row rather than one per holder.
     */
    private CurrentMedicationAdapter currentMedicationAdapter;

    public EventActionViewAdapter(Context context, List<EventCategoryItem> actionGroupList) {
        super(actionGroupList);
        this.context = context;
    }

    @Override
    public HeaderViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // Every group uses the same header layout, so viewType is ignored here.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_newactionevent_parent, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Each case must pair with the same constant's cast in onBindChildViewHolder, or the cast
        // there throws ClassCastException.
        switch (viewType) {
            case EVENT_DETAILS_TYPE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_details, parent, false);
                return new EventDetailsViewHolder(view);
            }
            case PATIENT_INPUT_TYPE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patient_input, parent, false);
                return new PatientInputViewHolder(view);
            }
            case CURRENT_MEDICATION_TYPE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_current_medication, parent, false);
                return new CurrentMedicationViewHolder(view);
            }
            case MEDICAL_HISTORY_TYPE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_medicalhistory, parent, false);
                return new MedicalHistoryViewHolder(view);
            }
            case RELEVANT_VITALS_TYPE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_relevantvitals, parent, false);
                return new RelevantVitalsViewHolder(view);
            }
            case RESPONSE_LOGS_TYPE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_responselogs, parent, false);
                return new ResponseLogsViewHolder(view);
            }
            default:
                // Reached for any type outside the six constants; adding a category means a new
                // constant plus matching cases here, in onBindChildViewHolder, getChildViewType
                // and isChild.
                throw new IllegalArgumentException("Invalid viewType");
        }
    }

    /**
     * Sets the header title from the group and shows the top divider only while the group is
     * collapsed.
     */
    @Override
    public void onBindGroupViewHolder(HeaderViewHolder holder, int flatPosition,
                                      ExpandableGroup group) {
        holder.setHeaderTitle(group);
        // INVISIBLE keeps the divider's space, so the header height stays the same whether the
        // group is open or closed.
        if (isGroupExpanded(group)) {
            holder.dividerTop.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerTop.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int flatPosition,
                                      ExpandableGroup group, int childIndex) {
        // The type is recomputed from the flat position and decides which holder class the cast
        // below assumes; it must be the type the holder was created for.
        int viewType = getItemViewType(flatPosition);
        // Every group handed to this adapter must be an EventCategoryItem, and childIndex must be
        // a valid index into its item list.
        EventActionItem eventActionItem = ((EventCategoryItem) group).getItems().get(childIndex);
        // A type with no case here leaves the holder showing whatever it was last bound to.
        switch (viewType) {
            case EVENT_DETAILS_TYPE: {
                ((EventDetailsViewHolder) holder).setData(eventActionItem.getTime(), eventActionItem.getContentMain());
                break;
            } case PATIENT_INPUT_TYPE: {
                ((PatientInputViewHolder) holder).setData(eventActionItem.getContentMain(), eventActionItem.getLinkedContent());
                break;
            } case CURRENT_MEDICATION_TYPE: {
                ((CurrentMedicationViewHolder) holder).setData(eventActionItem.getContentMain(), eventActionItem.getDataList());
                break;
            } case MEDICAL_HISTORY_TYPE: {
                ((MedicalHistoryViewHolder) holder).setData(eventActionItem.getContentMain(), eventActionItem.getLinkedContent(), childIndex);
                break;
            } case RELEVANT_VITALS_TYPE: {
                ((RelevantVitalsViewHolder) holder).setData(context, eventActionItem.getTime(), eventActionItem.getContentMain(),
                        eventActionItem.getLinkedContent(), eventActionItem.getAttributes(),
                        eventActionItem.isPlottable(), eventActionItem.getStartTimeStamp(),
                        eventActionItem.getEventOccuredTime(), childIndex);
                break;
            } case RESPONSE_LOGS_TYPE: {
                ((ResponseLogsViewHolder) holder).setData(eventActionItem.getContentMain(), eventActionItem.getLinkedContent());
                break;
            }
        }
    }

    @Override
    public int getChildViewType(int flatPosition, ExpandableGroup group,
                                int childIndex) {
        // Example: an item with category 5 becomes RELEVANT_VITALS_TYPE (110), which
        // onCreateChildViewHolder inflates as list_item_relevantvitals with a
        // RelevantVitalsViewHolder.
        EventActionItem eventActionItem = ((EventCategoryItem) group).getItems().get(childIndex);
        // Maps the item's category to the child view type
        switch (eventActionItem.getCategoryType()) {
            case 1:
                return EVENT_DETAILS_TYPE;
            case 2:
                return PATIENT_INPUT_TYPE;
            case 3:
                return CURRENT_MEDICATION_TYPE;
            case 4:
                return MEDICAL_HISTORY_TYPE;
            case 5:
                return RELEVANT_VITALS_TYPE;
            case 6:
                return RESPONSE_LOGS_TYPE;
        }

        // Categories outside 1–6 throw, so items with an unknown category cannot be shown until a
        // case is added.
        throw new IllegalArgumentException("Invalid viewType");
    }

    @Override
    public boolean isChild(int viewType) {
        // Keep in step with the constants in onCreateChildViewHolder; a new child type left out
        // here returns false.
        return viewType == EVENT_DETAILS_TYPE || viewType == PATIENT_INPUT_TYPE
                || viewType == CURRENT_MEDICATION_TYPE || viewType == MEDICAL_HISTORY_TYPE
                || viewType == RELEVANT_VITALS_TYPE || viewType == RESPONSE_LOGS_TYPE;
    }

    @Override
    public boolean isGroup(int viewType) {
        // Only type 2 counts as a group row; the child constants start at 70, so the two sets
        // never overlap.
        return viewType == 2;
    }

    /**
     * Shows an event's time as the title and its main text as the body.
     */
    class EventDetailsViewHolder extends ChildViewHolder {
        private TextView title;
        private TextView content;

        EventDetailsViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.event_details_title);
            content = view.findViewById(R.id.event_details_content);
        }

        /**
         * A null or empty time leaves the previous text in place. Because holders are recycled,
         * that text may belong to another item. A null or empty content clears the text.
         */
        private void setData(String time, String contentMain) {
            if (contentMain != null && contentMain.length() > 0) {
                content.setText(contentMain);
            } else {
                content.setText("");
            }
            if (time != null && time.length() > 0) {
                title.setText(time);
            }
        }
    }

    /**
     * Shows a patient question as the title and the answer below it; the answer view is hidden
     * when there is none.
     */
    class PatientInputViewHolder extends ChildViewHolder {
        private TextView title;
        private TextView content;

        PatientInputViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.patient_input_question);
            content = view.findViewById(R.id.patient_input_answer);
        }

        private void setData(String contentMain, String linkedContent) {
            if (contentMain != null && contentMain.length() > 0) {
                title.setText(contentMain);
            } else {
                title.setText("");
            }
            // Visibility is set in both branches because a recycled holder may arrive with the
            // answer hidden or shown from an earlier item.
            if (linkedContent != null && linkedContent.length() > 0) {
                content.setVisibility(View.VISIBLE);
                content.setText(linkedContent);
            } else {
                // GONE rather than INVISIBLE, so a question without an answer takes no space for
                // it.
                content.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a medication heading and, beneath it, a nested RecyclerView of TitrationOption rows.
     */
    class CurrentMedicationViewHolder extends ChildViewHolder {
        TextView currentMedicationTitle;
        RecyclerView medicineList;

        CurrentMedicationViewHolder(View view) {
            super(view);
            currentMedicationTitle = view.findViewById(R.id.medication_list_name);
            medicineList = view.findViewById(R.id.medication_list);
        }

        /**
         * Title colour depends on an exact match with the text "No Data Available"; any other
         * non-empty title is black. The nested list is rebuilt only when dataList has entries; null
         * or empty data clears the previous adapter.
         */
        private void setData(String contentMain, List<TitrationOption> dataList) {
            if (contentMain != null && contentMain.length() > 0) {
                if (contentMain.equals("No Data Available")) {
                    currentMedicationTitle.setTextColor(ContextCompat.getColor(context, R.color.brown_grey));
                } else {
                    currentMedicationTitle.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
                currentMedicationTitle.setText(contentMain);
            } else {
                currentMedicationTitle.setText("");
            }
            if (dataList != null && dataList.size() > 0) {
                // A fresh layout manager and CurrentMedicationAdapter are built on each bind with
                // data, so the nested list always shows this item's options.
                medicineList.setLayoutManager(new LinearLayoutManager(context));
                currentMedicationAdapter = new CurrentMedicationAdapter(context, dataList);
                // Tells RecyclerView that adapter content changes do not alter the nested list's
                // own size, letting it skip re-measuring on those changes.
                medicineList.setHasFixedSize(true);
                medicineList.setAdapter(currentMedicationAdapter);
            } else {
                medicineList.setAdapter(null);
            }
        }
    }

    /**
     * Shows one medical-history entry as a title and detail text on a striped row background.
     */
    class MedicalHistoryViewHolder extends ChildViewHolder {
        private TextView contentTitle;
        private TextView content;
        /**
         * The R.id.childView container, not the holder's root view, is what receives the stripe
         * colour.
         */
        private View view;

        MedicalHistoryViewHolder(View view) {
            super(view);
            contentTitle = view.findViewById(R.id.medical_history_content_title);
            content = view.findViewById(R.id.medical_history_content);
            this.view = view.findViewById(R.id.childView);
        }

        private void setData(String contentMain, String linkedContent, int position) {
            // Stripes by position within the group: childIndex 0 and 2 get offwhite, 1 and 3 get
            // pure_white.
            if (position % 2 == 0) {
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.offwhite));
            } else {
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.pure_white));
            }
            if (contentMain != null && contentMain.length() > 0) {
                contentTitle.setText(contentMain);
            } else {
                contentTitle.setText("");
            }
            if (linkedContent != null && linkedContent.length() > 0) {
                content.setText(linkedContent);
            } else {
                content.setText("");
            }
        }
    }

    /**
     * Shows one vital reading with its value, a time heading on the group's first row, and an
     * arrow marking rows that can be charted.
     */
    class RelevantVitalsViewHolder extends ChildViewHolder {
        private TextView timeValue;
        private TextView content;
        private TextView value;
        private ImageView arrow;
        /**
         * The R.id.childView container, used for striping and as the tap target.
         */
        private View view;

        RelevantVitalsViewHolder(View view) {
            super(view);
            timeValue = view.findViewById(R.id.relevant_vitals_time);
            content = view.findViewById(R.id.relevant_vitals_content);
            value = view.findViewById(R.id.relevant_vitals_value);
            arrow = view.findViewById(R.id.relevant_vitals_arrow);
            this.view = view.findViewById(R.id.childView);
        }

        /**
         * The context parameter shadows the adapter's field inside this method and is used only
         * for the stripe colours; the navigate methods use the adapter's field.
         */
        private void setData(Context context, String time, String contentMain, String linkedContent,
                             String attributes, boolean isPlottable, String startTimeStamp, String eventOccuredTime, int position) {
            // Same striping as the medical-history rows: even childIndex offwhite, odd pure_white.
            if (position % 2 == 0) {
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.offwhite));
            } else {
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.pure_white));
            }
            if(contentMain != null && contentMain.length() > 0) {
                content.setText(contentMain);
            } else {
                content.setText("");
            }
            if(linkedContent != null && linkedContent.length() > 0){
                value.setText(linkedContent);
            } else {
                value.setText("");
            }
            // The time heading appears only on the group's first child, so a group shows one time
            // above its readings; an empty time there keeps whatever text the recycled view
            // already had.
            if (position == 0) {
                timeValue.setVisibility(View.VISIBLE);
                if(time != null && time.length() > 0) {
                    timeValue.setText(time);
                }
            } else {
                timeValue.setVisibility(View.GONE);
            }
            if (isPlottable) {
                arrow.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the arrow's space in the layout.
                arrow.setVisibility(View.INVISIBLE);
            }
            // A new listener replaces the previous one on every bind and captures this item's
            // attributes, plot flag and times; on rows that are not plottable it does nothing when
            // tapped.
            view.setOnClickListener(v -> {
                if (isPlottable) {
                    // Matching is exact and case-sensitive; an attributes value with no case opens
                    // nothing. Example: "weight_3d" opens the chart with VitalType.WEIGHT and this
                    // item's eventOccuredTime.
                    switch (attributes) {
                        case "hr":
                        case "hr_rest":
                        case "hr_high":
                        case "hr_rest_week":
                        case "hr_day":
                        case "hr_low":
                        case "hr_night":
                        case "heart_rate":
                        case "heart_rate_titration":
                        case "hr_titration":
                        case "hr_bp_cuff":
                        case "hr_bp":
                        case "hr_day_baseline":
                        case "hr_night_baseline":
                            navigateVitalChartActivity(VitalType.HEART_RATE, eventOccuredTime);
                            break;
                        case "systolic":
                        case "systolic_week":
                        case "diastolic":
                        case "blood_pressure":
                        case "bp":
                        case "last_bp":
                            navigateVitalChartActivity(VitalType.BLOOD_PRESSURE, eventOccuredTime);
                            break;
                        case "weight":
                        case "weight_24h":
                        case "weight_3d":
                            navigateVitalChartActivity(VitalType.WEIGHT, eventOccuredTime);
                            break;
                        case "serum_sodium":
                            navigateVitalChartActivity(VitalType.SODIUM, eventOccuredTime);
                            break;
                        case "serum_potassium":
                        case "potassium":
                            navigateVitalChartActivity(VitalType.POTASSIUM, eventOccuredTime);
                            break;
                        case "serum_bun":
                            navigateVitalChartActivity(VitalType.BUN, eventOccuredTime);
                            break;
                        case "cr_delta":
                        case "serum_creatinine":
                        case "creatinine":
                            navigateVitalChartActivity(VitalType.CREATININE, eventOccuredTime);
                            break;
                        case "serum_chloride":
                            navigateVitalChartActivity(VitalType.CHLORIDE, eventOccuredTime);
                            break;
                        case "serum_bicarb":
                            navigateVitalChartActivity(VitalType.BICARB, eventOccuredTime);
                            break;
                        case "serum_glucose":
                            navigateVitalChartActivity(VitalType.GLUCOSE, eventOccuredTime);
                            break;
                        case "rr_night":
                        case "rr_day":
                        case "rr_high":
                        case "rr_low":
                        case "rr":
                        case "rr_day_baseline":
                        case "rr_night_baseline":
                            navigateVitalChartActivity(VitalType.RESPIRATION_RATE, eventOccuredTime);
                            break;
                        // The BioIndex case is the only one that passes startTimeStamp instead of
                        // eventOccuredTime, and it opens a web screen rather than the chart.
                        case "biovital_index":
                            navigateBioVitalsWebActivity(startTimeStamp);
                            break;
                        case "hr_cuff":
                            navigateVitalChartActivity(VitalType.HR_CUFF, eventOccuredTime);
                            break;
                    }
                }
            });
        }

        /**
         * Passes the text of vitalType.toString() as VITAL_TYPE and the event time as
         * EVENT_OCCURRED_TIME; VitalChartActivity must read these same keys.
         */
        private void navigateVitalChartActivity(VitalType vitalType, String eventOccurredTime) {
            Intent intent = new Intent(context, VitalChartActivity.class);
            intent.putExtra("VITAL_TYPE", vitalType.toString());
            intent.putExtra("EVENT_OCCURRED_TIME", eventOccurredTime);
            // Started from the adapter's context field, since this method has no context
            // parameter.
            context.startActivity(intent);
        }

        /**
         * Sets IS_FROM_EVENT to true and passes startTimeStamp as BI_START_TIME and the current event
         * id as BI_EVENT_ID. The keys must match what BioIndexWebActivity reads.
         */
        private void navigateBioVitalsWebActivity(String startTime) {
            Intent intent = new Intent(context, BioIndexWebActivity.class);
            intent.putExtra("IS_FROM_EVENT", true);
            intent.putExtra("BI_START_TIME", startTime);
            intent.putExtra("BI_EVENT_ID", HcpPreferences.INSTANCE.getCurrentEventId());
            context.startActivity(intent);
        }
    }

    /**
     * Shows one response-log entry as a title and its content text.
     */
    class ResponseLogsViewHolder extends ChildViewHolder {
        private TextView title;
        private TextView content;

        ResponseLogsViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.response_logs_title);
            content = view.findViewById(R.id.response_logs_content);
        }

        /**
         * Same rule as the other holders: null or empty values clear the text.
         */
        private void setData(String contentMain, String linkedContent) {
            if(contentMain != null && contentMain.length() > 0){
                title.setText(contentMain);
            } else {
                title.setText("");
            }
            if(linkedContent != null && linkedContent.length() > 0){
            content.setText(linkedContent);
        } else {
            content.setText("");
        }
        }
    }

}
