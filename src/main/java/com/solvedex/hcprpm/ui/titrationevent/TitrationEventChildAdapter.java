/*
 * Shows one group's TitrationOptions as single-choice rows, each with a radio button, a start
 * date, a comment field and remarks, and reports choices through SelectedTitrationList. Until the
 * user taps a row, lastSelectedPosition stays -1 and each row's checked state comes from the
 * option's isChecked flag; after a tap, only the tapped row is checked and every row is rebound.
 * Tapping a row, picking a date or typing a comment each builds a new TitrationOption and passes
 * it to selectedOptions. The comment watcher skips text written during binding by checking
 * isBinding, and tapping the last row also opens DeclineChangeRecommendationActivity for the
 * group.
 */
package com.solvedex.hcprpm.ui.titrationevent;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solvedex.hcprpm.R;
import com.solvedex.hcprpm.model.HcpPreferences;
import com.solvedex.hcprpm.ui.titrationevent.declinechangerecommendation.DeclineChangeRecommendationActivity;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.TitrationOption;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TitrationEventChildAdapter extends RecyclerView.Adapter<TitrationEventChildAdapter.ViewHolder> {
    private List<TitrationOption> dataList;
    private Context context;
    /**
     * Shared by every row: it keeps the most recently picked date, so the next date dialog on any
     * row opens at that date. It starts at the current time.
     */
    private Calendar startCalendar = Calendar.getInstance();
    /**
     * Receives each option built from row taps, date picks and comment edits.
     */
    private SelectedTitrationList selectedTitrationList;
    /**
     * -1 means no row has been tapped yet, so binding uses each option's isChecked flag. Otherwise
     * it holds the tapped position, which also decides which row the comment watcher reports.
     */
    private int lastSelectedPosition = -1;
    /** True while onBindViewHolder writes the stored comment into the field. */
    private boolean isBinding = false;

    /**
     * The list is used as given. Date, checked state and comment changes are written into these
     * same TitrationOption objects.
     */
    public TitrationEventChildAdapter(Context context, List<TitrationOption> dataList, SelectedTitrationList selectedTitrationList) {
        this.context = context;
        this.dataList = dataList;
        this.selectedTitrationList = selectedTitrationList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View viewHolder = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_recommendation, viewGroup, false);
        return new ViewHolder(viewHolder);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        String action = dataList.get(position).getAction();
        viewHolder.optionName.setText(dataList.get(position).getSelectedOption());
        // Before any tap, the checked state comes from the data.
        if (lastSelectedPosition == -1) {
            if (dataList.get(position).isChecked()) {
                String medicineName = dataList.get(position).getSelectedMedicine().trim();
                viewHolder.answerRadioButton.setChecked(true);
                // Checked rows for "Decline or change manually", "Change manually" or the
                // "maintain" action never show the date and comment section. Instead they show the
                // chosen medicine name when it is non-blank. Other checked rows show the date and
                // comment section.
                if (dataList.get(position).getSelectedOption().equals("Decline or change manually") || dataList.get(position).getSelectedOption().equals("Change manually") || action.equals("maintain")) {
                    viewHolder.subContainer.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(medicineName)) {
                        viewHolder.medicineContainer.setVisibility(View.VISIBLE);
                        viewHolder.selectedMedicineName.setText(medicineName);
                    } else {
                        viewHolder.medicineContainer.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.subContainer.setVisibility(View.VISIBLE);
                    viewHolder.medicineContainer.setVisibility(View.GONE);
                }
            } else {
                viewHolder.answerRadioButton.setChecked(false);
                viewHolder.subContainer.setVisibility(View.GONE);
                viewHolder.medicineContainer.setVisibility(View.GONE);
            }
        } else {
            // After a tap, only lastSelectedPosition is checked, and isChecked flags are ignored.
            // The date and comment section shows only on that row, and only when it is not one of
            // the three excluded cases. The medicine name is always hidden in this mode.
            viewHolder.answerRadioButton.setChecked(position == lastSelectedPosition);
            if (viewHolder.answerRadioButton.isChecked() && !dataList.get(position).getSelectedOption().equals("Decline or change manually") && !dataList.get(position).getSelectedOption().equals("Change manually") && !action.equals("maintain")) {
                viewHolder.subContainer.setVisibility(View.VISIBLE);
                viewHolder.medicineContainer.setVisibility(View.GONE);
            } else {
                viewHolder.subContainer.setVisibility(View.GONE);
                viewHolder.medicineContainer.setVisibility(View.GONE);
            }
        }
        // A stored date longer than one character is taken to be yyyy-MM-dd and shown as dd MMM
        // yyyy; otherwise the field reads "Today".
        if (dataList.get(position).getSelectedOptionDate().length() > 1) {
            viewHolder.medStartTextView.setText(toDisplayDate(dataList.get(position).getSelectedOptionDate()));
        } else {
            viewHolder.medStartTextView.setText("Today");
        }
        // setText fires the TextWatcher attached in the ViewHolder, which ignores it while
        // isBinding is set. A null comment leaves the field's previous text.
        if (dataList.get(position).getSelectedOptionComment() != null) {
            isBinding = true;
            viewHolder.medComments.setText(dataList.get(position).getSelectedOptionComment());
            isBinding = false;
        }

        // Remarks are shown only when non-null.
        if (dataList.get(position).getMedicineRemarks() != null) {
            viewHolder.medicineRemarks.setVisibility(View.VISIBLE);
            viewHolder.medicineRemarks.setText(dataList.get(position).getMedicineRemarks());
        } else {
            viewHolder.medicineRemarks.setVisibility(View.GONE);
        }

        // The listener captures this bind's position.
        viewHolder.medStartTextView.setOnClickListener(testView -> {
            Calendar currentDate = Calendar.getInstance();
            // The picked day is written into the shared startCalendar, shown as dd MMM yyyy, and
            // stored on the option as yyyy-MM-dd. The picker's month is zero-based, like
            // Calendar.MONTH, so it is set directly.
            final DatePickerDialog datePickerDialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {

                startCalendar.set(Calendar.YEAR, year);
                startCalendar.set(Calendar.MONTH, month);
                startCalendar.set(Calendar.DATE, dayOfMonth);

                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                String optionDate = dateFormat.format(startCalendar.getTime());
                String serverDate = serverFormat.format(startCalendar.getTime());

                viewHolder.medStartTextView.setText(optionDate);
                dataList.get(position).setSelectedOptionDate(serverDate);

                // The reported option carries the new date and the option's stored comment; the
                // trailing fields are always " ", "", " " and true.
                TitrationOption defaultOption = new TitrationOption(dataList.get(position).getSectionName(),
                        dataList.get(position).getSectionCode(),
                        dataList.get(position).getSectionId(),
                        dataList.get(position).getSelectedOption(),
                        serverDate, dataList.get(position).getSelectedOptionComment(), " ", "", " ", true);
                selectedTitrationList.selectedOptions(defaultOption);
            }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DATE));
            // The minimum date is the moment the dialog opens, so earlier days cannot be picked.
            datePickerDialog.getDatePicker().setMinDate(currentDate.getTimeInMillis());
            datePickerDialog.show();
        });

        // Selecting a row reports it with today's date and an empty comment, marks it checked, and
        // rebinds every row so the previously checked radio clears. The earlier row's isChecked
        // flag stays true, but binding ignores it once lastSelectedPosition is set.
        viewHolder.mainView.setOnClickListener(v -> {
            lastSelectedPosition = position;
            SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String currentDate = serverFormat.format(System.currentTimeMillis());

            TitrationOption defaultOption = new TitrationOption(dataList.get(position).getSectionName(),
                    dataList.get(position).getSectionCode(),
                    dataList.get(position).getSectionId(),
                    dataList.get(position).getSelectedOption(),
                    currentDate, "", " ", "", " ", true);
            selectedTitrationList.selectedOptions(defaultOption);
            dataList.get(position).setChecked(true);
            notifyDataSetChanged();
            // Only the last row opens the decline/change screen. The group name is stored in
            // HcpPreferences before the activity starts.
            if (!dataList.isEmpty() && dataList.size() - 1 == position) {
                HcpPreferences.INSTANCE.setDisplayCurrentGroupName(dataList.get(position).getSectionName());
                Intent intent = new Intent(context, DeclineChangeRecommendationActivity.class);
                intent.putExtra("GROUP_CODE", dataList.get(position).getSectionCode());
                intent.putExtra("GROUP_NAME", dataList.get(position).getSectionName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Reformats yyyy-MM-dd to dd MMM yyyy in the US locale. Text that does not parse is returned
     * unchanged.
     */
    private String toDisplayDate(String date) {
        try {
            return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView optionName;
        RadioButton answerRadioButton;
        TextView medStartTextView, medicineRemarks;
        EditText medComments;
        ConstraintLayout subContainer, medicineContainer;
        TextView selectedMedicineName;
        View mainView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            optionName = itemView.findViewById(R.id.option_name);
            medicineRemarks = itemView.findViewById(R.id.medicine_remarks_tv);
            answerRadioButton = itemView.findViewById(R.id.answerRadioButton);
            medStartTextView = itemView.findViewById(R.id.med_start_tv);
            medComments = itemView.findViewById(R.id.med_comments_ev);
            subContainer = itemView.findViewById(R.id.sub_layout);
            selectedMedicineName = itemView.findViewById(R.id.selected_medicine_tv);
            medicineContainer = itemView.findViewById(R.id.selected_medicine_layout);
            mainView = itemView.findViewById(R.id.main_view);

            // Attached once per holder, so across recycling it uses getAdapterPosition at each
            // change rather than a captured position.
            medComments.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Ignores text set during binding, edits made before any row is tapped, and
                    // blank text. The comment is stored on this holder's row, but the reported
                    // option is built from the row at lastSelectedPosition.
                    if (!isBinding && lastSelectedPosition != -1 && s.toString().trim().length() > 0) {
                        dataList.get(getAdapterPosition()).setSelectedOptionComment(s.toString());
                        // A stored date longer than three characters is reported as-is; otherwise
                        // today's date is used in yyyy-MM-dd.
                        if (dataList.get(lastSelectedPosition).getSelectedOptionDate() != null && dataList.get(lastSelectedPosition).getSelectedOptionDate().length() > 3) {
                            TitrationOption firstOption = new TitrationOption(dataList.get(lastSelectedPosition).getSectionName(),
                                    dataList.get(lastSelectedPosition).getSectionCode(),
                                    dataList.get(lastSelectedPosition).getSectionId(),
                                    dataList.get(lastSelectedPosition).getSelectedOption(),
                                    dataList.get(lastSelectedPosition).getSelectedOptionDate(), s.toString(), " ", "", " ", true);
                            selectedTitrationList.selectedOptions(firstOption);
                        } else {
                            SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            String currentDate = serverFormat.format(System.currentTimeMillis());
                            TitrationOption firstOption = new TitrationOption(dataList.get(lastSelectedPosition).getSectionName(),
                                    dataList.get(lastSelectedPosition).getSectionCode(),
                                    dataList.get(lastSelectedPosition).getSectionId(),
                                    dataList.get(lastSelectedPosition).getSelectedOption(),
                                    currentDate, s.toString(), " ", "", " ", true);
                            selectedTitrationList.selectedOptions(firstOption);
                        }

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }
    }
}
