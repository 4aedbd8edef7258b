package com.telbevel.consumer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.model.For2ForNowModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * "People And Time" screen: picks the party size, the day (today and the next six days) and the
 * time, and stores the choice as the single For2ForNowModel row that the offer screens read.
 * The "Fragment" argument names the opener: "FilterFragment" returns to the filter screen,
 * "Favorite" goes on to the offers of the eateries passed in PRODUCER_IDS.
 */
public class For2ForNowFragment extends Fragment implements View.OnClickListener {

    private static final int DAYS_SHOWN = 7;
    private static final int DEFAULT_MAX_PARTY_SIZE = 10;

    private View view;
    private NumberPicker partySizePicker;
    private NumberPicker dayPicker;
    private TimePicker timePicker;
    private DatabaseHelper databaseHelper;
    private AppSharedPreference mPreference;
    private TelbevelApplication telbevelApplication;
    /**
     * Labels shown in the day picker ("Today", "Tomorrow", then weekday names) and the matching
     * Calendar.DAY_OF_WEEK values (1 = Sunday).
     */
    private String[] dayLabels;
    private int[] dayOfWeeks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_for2_for_now, container, false);
        mPreference = AppSharedPreference.getInstance(getActivity());
        databaseHelper = new DatabaseHelper();

        ((HomeActivity) getActivity()).setHomeScreenHeader("People And Time");
        ((HomeActivity) getActivity()).setBackButtonVisibility(true);

        initViews();
        setStoredChoice();
        return view;
    }

    private void initViews() {
        partySizePicker = (NumberPicker) view.findViewById(R.id.np_party_size);
        dayPicker = (NumberPicker) view.findViewById(R.id.np_day);
        timePicker = (TimePicker) view.findViewById(R.id.tp_time);
        Button btnDone = (Button) view.findViewById(R.id.btn_done);
        btnDone.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
        btnDone.setOnClickListener(this);

        // The server's maximum party size is used when it is stored and numeric.
        int maxPartySize = DEFAULT_MAX_PARTY_SIZE;
        try {
            if (mPreference.getMAxPartySize() != null && !mPreference.getMAxPartySize().trim().equalsIgnoreCase("")) {
                maxPartySize = Integer.parseInt(mPreference.getMAxPartySize().trim());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        partySizePicker.setMinValue(1);
        partySizePicker.setMaxValue(maxPartySize);

        dayLabels = new String[DAYS_SHOWN];
        dayOfWeeks = new int[DAYS_SHOWN];
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        for (int i = 0; i < DAYS_SHOWN; i++) {
            if (i == 0) {
                dayLabels[i] = getString(R.string.for2fornow_today);
            } else if (i == 1) {
                dayLabels[i] = getString(R.string.for2fornow_tomorrow);
            } else {
                dayLabels[i] = dayFormat.format(calendar.getTime());
            }
            dayOfWeeks[i] = calendar.get(Calendar.DAY_OF_WEEK);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(DAYS_SHOWN - 1);
        dayPicker.setDisplayedValues(dayLabels);
    }

    /**
     * Shows the stored choice, or else the default party size (2 when none is stored), today and
     * the current time.
     */
    private void setStoredChoice() {
        Calendar now = Calendar.getInstance();
        int partySize = 2;
        int dayIndex = 0;
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        try {
            if (mPreference.getDefaultPartySize() != null && !mPreference.getDefaultPartySize().equalsIgnoreCase("")) {
                partySize = Integer.parseInt(mPreference.getDefaultPartySize());
            }
            For2ForNowModel stored = databaseHelper.getFor2ForNowData();
            if (stored != null) {
                partySize = Integer.parseInt(stored.getPerson());
                int storedDay = Integer.parseInt(stored.getDay());
                for (int i = 0; i < DAYS_SHOWN; i++) {
                    if (dayOfWeeks[i] == storedDay) {
                        dayIndex = i;
                        break;
                    }
                }
                // The stored time is "HH:mm".
                String[] time = stored.getTime().split(":");
                hour = Integer.parseInt(time[0]);
                minute = Integer.parseInt(time[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        partySizePicker.setValue(Math.min(Math.max(partySize, 1), partySizePicker.getMaxValue()));
        dayPicker.setValue(dayIndex);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_done) {
            saveChoice();
            goBackToCaller();
        }
    }

    /**
     * Replaces the stored choice. Day is the DAY_OF_WEEK number and time is "HH:mm", as
     * ReservedCoupanFragment and OffersFragment read them. halfText is "For 4, Friday" and
     * fullText adds the time, "For 4, Friday 7:30 PM".
     */
    private void saveChoice() {
        int person = partySizePicker.getValue();
        int dayIndex = dayPicker.getValue();
        int hour = timePicker.getCurrentHour();
        int minute = timePicker.getCurrentMinute();

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        String timeLabel = new SimpleDateFormat("h:mm a", Locale.getDefault()).format(calendar.getTime());

        // For2ForNowModel has getters only, so the row is built through Gson, which fills its
        // private fields by name.
        JsonObject json = new JsonObject();
        json.addProperty("day", String.valueOf(dayOfWeeks[dayIndex]));
        json.addProperty("time", String.format(Locale.US, "%02d:%02d", hour, minute));
        json.addProperty("person", String.valueOf(person));
        json.addProperty("halfText", "For " + person + ", " + dayLabels[dayIndex]);
        json.addProperty("fullText", "For " + person + ", " + dayLabels[dayIndex] + " " + timeLabel);
        For2ForNowModel model = new Gson().fromJson(json, For2ForNowModel.class);

        // The table keeps a single row, so the old choice is removed first.
        databaseHelper.clearFor2ForNowTable();
        databaseHelper.setFor2ForNowModel(model);
    }

    /**
     * From favourites with selected eateries, their offers open with the new choice (the list
     * screen clears the choice whenever its view is rebuilt, so it is not returned to). Otherwise
     * this screen is popped; FilterFragment refreshes its text from its back stack listener.
     */
    private void goBackToCaller() {
        try {
            Bundle args = getArguments();
            ArrayList<String> producerIds = null;
            if (args != null && "Favorite".equalsIgnoreCase(args.getString("Fragment"))) {
                producerIds = args.getStringArrayList("PRODUCER_IDS");
            }
            if (producerIds != null && producerIds.size() > 0) {
                ((HomeActivity) getActivity()).setTabValue(20);
                OffersFragment offersFragment = new OffersFragment();
                Bundle offerArgs = new Bundle();
                offerArgs.putStringArrayList("PRODUCER_IDS", producerIds);
                offersFragment.setArguments(offerArgs);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container, offersFragment);
                ft.commit();
            } else {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
