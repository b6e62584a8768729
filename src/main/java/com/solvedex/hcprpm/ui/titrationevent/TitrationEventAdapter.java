/*
 * Renders event categories as an expandable list: each EventCategoryItem is a group with a header
 * row, and each of its EventActionItem children is drawn by one of five row holders picked by the
 * item's category type. getChildViewType turns category types 1 to 5 into the view-type constants,
 * onCreateChildViewHolder inflates the matching layout, and onBindChildViewHolder looks up the
 * view type for the flat position and casts the holder to the matching class before passing it the
 * item's fields. Relevant-vitals rows can open a vital chart or a bio-index web screen on click,
 * and guideline rows open a web page. The inner holders use the adapter's context for colors,
 * nested lists and starting activities.
 */
package com.solvedex.hcprpm.ui.titrationevent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvedex.hcprpm.R;
import com.solvedex.hcprpm.model.HcpPreferences;
import com.solvedex.hcprpm.ui.WebViewActivity;
import com.solvedex.hcprpm.ui.customui.chart.helper.VitalType;
import com.solvedex.hcprpm.ui.home.patient.detail.vitals.chart.VitalChartActivity;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.TitrationExpandableRecyclerViewAdapter;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.EventActionItem;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.EventCategoryItem;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.ExpandableGroup;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.TitrationOption;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.viewholders.ChildViewHolder;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.viewholders.HeaderViewHolder;

import java.util.List;

/**
 * Header rows use HeaderViewHolder, and child rows use one of the inner ChildViewHolder subclasses
 * below, chosen by view type.
 */
public class TitrationEventAdapter
        extends TitrationExpandableRecyclerViewAdapter<HeaderViewHolder, ChildViewHolder> {
    /**
     * The five child view types. Each switch in this class dispatches on these values, and isChild
     * accepts only these. isGroup accepts only 2, which none of them equals.
     */
    private static final int CURRENT_MEDICATION_TYPE = 20;
    private static final int MEDICAL_HISTORY_TYPE = 30;
    private static final int RELEVANT_VITALS_TYPE = 40;
    private static final int GUIDELINES_TYPE = 50;
    private static final int RESPONSE_LOGS_TYPE = 60;
    /**
     * Held for the adapter's lifetime. The inner holders use it to build nested lists, resolve
     * colors and start activities.
     */
    private Context context;
    /**
     * Replaced on each current-medication bind, so it refers only to the nested adapter built most
     * recently.
     */
    private CurrentMedicationAdapter currentMedicationAdapter;

    /**
     * categoryItems goes to the base adapter; only the context is kept here.
     */
    public TitrationEventAdapter(Context context, List<EventCategoryItem> categoryItems) {
        super(categoryItems);
        this.context = context;

    }

    @NonNull
    @Override
    public HeaderViewHolder onCreateGroupViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The parent is passed so layout params resolve, but attachToRoot is false because the
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_newactionevent_parent, viewGroup, false);
        return new HeaderViewHolder(view);
    }

    @NonNull
    @Override
    public ChildViewHolder onCreateChildViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // viewType must be one of the five constants that getChildViewType returns; any other
        // value throws IllegalArgumentException instead of building a holder.
        switch (viewType) {
            case CURRENT_MEDICATION_TYPE: {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_item_current_medication, viewGroup, false);
                return new CurrentMedicationViewHolder(view);
            }
            case MEDICAL_HISTORY_TYPE: {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_item_medicalhistory, viewGroup, false);
                return new MedicalHistoryViewHolder(view);
            }
            case RELEVANT_VITALS_TYPE: {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_item_relevantvitals, viewGroup, false);
                return new RelevantVitalsViewHolder(view);
            }
            case GUIDELINES_TYPE: {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_item_guidelines, viewGroup, false);
                return new GuideLinesViewHolder(view);
            }
            case RESPONSE_LOGS_TYPE: {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_item_responselogs, viewGroup, false);
                return new ResponseLogsViewHolder(view);
            }
            default: {
                throw new IllegalArgumentException("Invalid viewType");
            }
        }
    }

    @Override
    public void onBindGroupViewHolder(HeaderViewHolder headerViewHolder, int flatPosition,
                                      ExpandableGroup group) {
        headerViewHolder.setHeaderTitle(group);
        // Holders are recycled between groups, so each branch sets the divider explicitly. It is
        // INVISIBLE while the group is expanded and VISIBLE while collapsed.
        if (isGroupExpanded(group)) {
            headerViewHolder.dividerTop.setVisibility(View.INVISIBLE);
        } else {
            headerViewHolder.dividerTop.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder childViewHolder, int flatPosition,
                                      ExpandableGroup group, int childIndex) {
        // The casts below assume this type matches the one the holder was created with in
        // onCreateChildViewHolder.
        final int viewType = getItemViewType(flatPosition);
        // The group must be an EventCategoryItem, and childIndex indexes into its item list.
        EventActionItem actionItem =
                ((EventCategoryItem) group).getItems().get(childIndex);

        // There is no default branch, so a view type outside the five constants binds nothing.
        switch (viewType) {
            case CURRENT_MEDICATION_TYPE: {
                ((CurrentMedicationViewHolder) childViewHolder)
                        .setData(actionItem.getContentMain(), actionItem.getDataList());

                break;
            }
            case MEDICAL_HISTORY_TYPE: {
                ((MedicalHistoryViewHolder) childViewHolder)
                        .setData(actionItem.getContentMain(), actionItem.getLinkedContent());
                break;
            }
            // childIndex is passed as the row position, which drives the background striping and
            // shows the time only on a group's first row.
            case RELEVANT_VITALS_TYPE: {
                ((RelevantVitalsViewHolder) childViewHolder).setData(context,
                        actionItem.getTime(),
                        actionItem.getContentMain(),
                        actionItem.getLinkedContent(),
                        actionItem.getAttributes(),
                        actionItem.isPlottable(),
                        actionItem.getStartTimeStamp(),
                        actionItem.getEventOccuredTime(),
                        childIndex);
                break;
            }
            // childIndex is passed so that only the first guideline row shows the section title.
            case GUIDELINES_TYPE: {
                ((GuideLinesViewHolder) childViewHolder)
                        .setData(
                                context,
                                actionItem.getContentMain(),
                                actionItem.getLinkedContent(),
                                childIndex);

                break;
            }
            case RESPONSE_LOGS_TYPE: {
                ((ResponseLogsViewHolder) childViewHolder)
                        .setData(actionItem.getContentMain(), actionItem.getLinkedContent());
                break;
            }
        }
    }

    @Override
    public int getChildViewType(int flatPosition, ExpandableGroup group, int childIndex) {
        // Same item lookup as in onBindChildViewHolder: the group is cast to EventCategoryItem and
        // indexed by childIndex.
        EventActionItem eventActionItem =
                ((EventCategoryItem) group).getItems().get(childIndex);
        // Maps the item's category type to a view type. For example, an item with category type 3
        // gets RELEVANT_VITALS_TYPE (40) and so is drawn by RelevantVitalsViewHolder. Any category
        // type other than 1 to 5 throws, so every child item must carry one of those values.
        switch (eventActionItem.getCategoryType()) {
            case 1:
                return CURRENT_MEDICATION_TYPE;
            case 2:
                return MEDICAL_HISTORY_TYPE;
            case 3:
                return RELEVANT_VITALS_TYPE;
            case 4:
                return GUIDELINES_TYPE;
            case 5:
                return RESPONSE_LOGS_TYPE;
            default:
                throw new IllegalArgumentException("Invalid viewType");
        }
    }

    @Override
    public boolean isChild(int viewType) {
        // True only for the five child constants.
        return viewType == CURRENT_MEDICATION_TYPE
                || viewType == MEDICAL_HISTORY_TYPE
                || viewType == RELEVANT_VITALS_TYPE
                || viewType == GUIDELINES_TYPE
                || viewType == RESPONSE_LOGS_TYPE;
    }

    @Override
    public boolean isGroup(int viewType) {
        // Only view type 2 counts as a group row.
        return viewType == 2;
    }

    /**
     * Shows a medication heading and a nested vertical RecyclerView of TitrationOption rows fed by
     * CurrentMedicationAdapter.
     */
    class CurrentMedicationViewHolder extends ChildViewHolder {
        TextView currentMedicationTitle;
        RecyclerView medicineList;

        CurrentMedicationViewHolder(@NonNull View itemView) {
            super(itemView);
            currentMedicationTitle = itemView.findViewById(R.id.medication_list_name);
            medicineList = itemView.findViewById(R.id.medication_list);
        }

        private void setData(String headerName, List<TitrationOption> titrationOptionList) {
            // A null or empty header leaves the title unchanged, so a recycled holder keeps the
            // text from its earlier bind.
            if (headerName != null && headerName.length() > 0) {
                currentMedicationTitle.setText(headerName);
            }
            // A new layout manager and nested adapter are built on every bind. A null or empty
            // list clears the previously attached adapter.
            if (titrationOptionList != null && titrationOptionList.size() > 0) {
                medicineList.setLayoutManager(new LinearLayoutManager(context));
                currentMedicationAdapter =
                        new CurrentMedicationAdapter(context, titrationOptionList);
                // Declares that the nested list's own size does not change with its adapter's
                // contents.
                medicineList.setHasFixedSize(true);
                medicineList.setAdapter(currentMedicationAdapter);
            } else {
                medicineList.setAdapter(null);
            }
        }
    }

    /**
     * Shows a title and body text. Each one is set only when its value is non-empty; otherwise the
     * holder keeps its earlier text.
     */
    class MedicalHistoryViewHolder extends ChildViewHolder {
        private TextView contentTitle, content;

        MedicalHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            contentTitle = itemView.findViewById(R.id.medical_history_content_title);
            content = itemView.findViewById(R.id.medical_history_content);
        }

        private void setData(String contentName, String linkedContentName) {
            if (contentName != null && contentName.length() > 0) {
                contentTitle.setText(contentName);
            }

            if (linkedContentName != null && linkedContentName.length() > 0) {
                content.setText(linkedContentName);
            }
        }
    }

    /**
     * Shows a vital's name and value, a time on the first row only, and an arrow that marks
     * plottable rows. The whole row container handles clicks.
     */
    class RelevantVitalsViewHolder extends ChildViewHolder {
        private TextView timeValue, content, value;
        private ImageView arrow;
        private View view;

        RelevantVitalsViewHolder(@NonNull View itemView) {
            super(itemView);
            timeValue = itemView.findViewById(R.id.relevant_vitals_time);
            content = itemView.findViewById(R.id.relevant_vitals_content);
            value = itemView.findViewById(R.id.relevant_vitals_value);
            arrow = itemView.findViewById(R.id.relevant_vitals_arrow);
            view = itemView.findViewById(R.id.childView);
        }

        private void setData(
                Context context,
                String time,
                String contentName,
                String value,
                String attr,
                boolean isPlottable,
                String startTimeStamp,
                String eventOccurredTime,
                int position) {
            // Stripes rows by their index in the group: positions 0, 2 and 4 get offwhite, and 1
            // and 3 get pure white.
            if (position % 2 == 0) {
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.offwhite));
            } else {
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.pure_white));
            }
            // Unlike the medical-history and response-log holders, empty name and value are
            // cleared to "", so a recycled row shows no stale text.
            if (contentName != null && contentName.length() > 0) {
                content.setText(contentName);
            } else {
                content.setText("");
            }
            if (value != null && value.length() > 0) {
                this.value.setText(value);
            } else {
                this.value.setText("");
            }

            // The time appears only on a group's first child and is GONE on the rest. If the first
            // row's time is empty, the view keeps whatever text it had before.
            if (position == 0) {
                timeValue.setVisibility(View.VISIBLE);
                if (time != null && time.length() > 0) {
                    timeValue.setText(time);
                }

            } else {
                timeValue.setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE keeps the arrow's space reserved on non-plottable rows.
            if (isPlottable) {
                arrow.setVisibility(View.VISIBLE);
            } else {
                arrow.setVisibility(View.INVISIBLE);
            }
            // The listener is replaced on each bind and captures that bind's values. Clicks on
            // non-plottable rows do nothing.
            view.setOnClickListener(
                    v -> {
                        if (isPlottable) {
                            // Maps the attribute key to a chart type. For example, "hr_night"
                            // opens the HEART_RATE chart and "cr_delta" opens CREATININE, both
                            // with the event's occurred time. "biovital_index" opens the bio-index
                            // web screen with the start timestamp instead. Any key not listed does
                            // nothing.
                            switch (attr) {
                                case "weight":
                                    navigateVitalChartActivity(VitalType.WEIGHT, eventOccurredTime);
                                    break;

                                case "blood_pressure":
                                case "systolic":
                                case "diastolic":
                                    navigateVitalChartActivity(
                                            VitalType.BLOOD_PRESSURE, eventOccurredTime);
                                    break;

                                case "hr_rest":
                                case "hr":
                                case "hr_low":
                                case "hr_rest_week":
                                case "hr_high":
                                case "hr_night":
                                case "hr_day":
                                    navigateVitalChartActivity(VitalType.HEART_RATE, eventOccurredTime);
                                    break;

                                case "hr_cuff":
                                    navigateVitalChartActivity(VitalType.HR_CUFF, eventOccurredTime);
                                    break;

                                case "rr":
                                case "rr_low":
                                case "rr_high":
                                case "rr_day":
                                case "rr_night":
                                    navigateVitalChartActivity(
                                            VitalType.RESPIRATION_RATE, eventOccurredTime);
                                    break;

                                case "serum_potassium":
                                    navigateVitalChartActivity(VitalType.POTASSIUM, eventOccurredTime);
                                    break;

                                case "serum_sodium":
                                    navigateVitalChartActivity(VitalType.SODIUM, eventOccurredTime);
                                    break;

                                case "serum_bun":
                                    navigateVitalChartActivity(VitalType.BUN, eventOccurredTime);
                                    break;

                                case "serum_creatinine":
                                case "creatinine":
                                case "cr_delta":
                                    navigateVitalChartActivity(VitalType.CREATININE, eventOccurredTime);
                                    break;

                                case "serum_glucose":
                                    navigateVitalChartActivity(VitalType.GLUCOSE, eventOccurredTime);
                                    break;

                                case "serum_chloride":
                                    navigateVitalChartActivity(VitalType.CHLORIDE, eventOccurredTime);
                                    break;

                                case "serum_bicarb":
                                    navigateVitalChartActivity(VitalType.BICARB, eventOccurredTime);
                                    break;
                                case "biovital_index":
                                    navigateBioVitalsWebActivity(startTimeStamp);
                                    break;
                            }
                        }
                    });
        }

        /**
         * context here is the adapter's field, because setData's context parameter is out of
         * scope. The vital type is sent as its toString form, together with the event time the
         * chart is opened for.
         */
        private void navigateVitalChartActivity(VitalType vitalType, String time) {
            Intent intent = new Intent(context, VitalChartActivity.class);
            intent.putExtra("VITAL_TYPE", vitalType.toString());
            intent.putExtra("EVENT_OCCURRED_TIME", time);
            context.startActivity(intent);
        }

        /**
         * The current event id is read from HcpPreferences when the row is clicked, not when it is
         * bound.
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
     * Shows a section title on the first guideline row only, then a guideline name styled as a
     * tappable link.
     */
    class GuideLinesViewHolder extends ChildViewHolder {
        private TextView title, content;

        GuideLinesViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.guidelines_title);
            content = itemView.findViewById(R.id.guidelines_content);
        }

        private void setData(Context context, String name, final String linkedContentName, int position) {
            if (position == 0) {
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }

            // With an empty name, the text and the click listener are cleared, so a recycled
            // row does not keep its earlier ones.
            if (name != null && name.length() > 0) {
                content.setText(name);
                content.setTextColor(ContextCompat.getColor(context, R.color.azure));
                content.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG); // to underline the text
                // Opens WebViewActivity and passes linkedContentName as the "webLink" extra; the
                // visible text is the name, not the link.
                content.setOnClickListener(
                        v -> {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("webLink", linkedContentName);
                            context.startActivity(intent);
                        });
            } else {
                content.setText("");
                content.setOnClickListener(null);
            }
        }
    }

    /**
     * Shows a title and body text, each set only when its value is non-empty, like
     * MedicalHistoryViewHolder.
     */
    class ResponseLogsViewHolder extends ChildViewHolder {
        private TextView title, content;

        ResponseLogsViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.response_logs_title);
            content = itemView.findViewById(R.id.response_logs_content);
        }

        private void setData(String name, String linkedContentName) {
            if (name != null && name.length() > 0) {
                title.setText(name);
            }

            if (linkedContentName != null && linkedContentName.length() > 0) {
                content.setText(linkedContentName);
            }
        }
    }
}
