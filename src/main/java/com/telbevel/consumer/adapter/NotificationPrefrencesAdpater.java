/*
 * Lists notification preference entries as rows with a name and a toggle. Each toggle change is
 * written straight back into the matching NotificationPreference with setActive. Because the list
 * is kept by reference, whoever owns it sees the changed flags without any callback. The inflater
 * and typeface come from the fragment's activity, so getActivity() must return an activity when
 * the adapter is built and rows are bound.
 */
package com.telbevel.consumer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.beansettingnotification.NotificationPreference;

import java.util.List;

public class NotificationPrefrencesAdpater extends BaseAdapter {
	
	private List<NotificationPreference> 	mNotificationPreferencesList;
	private LayoutInflater					mInflater;
	private Fragment						mFrag;
	
	public NotificationPrefrencesAdpater(Fragment frag, List<NotificationPreference> notificationPreferencesList) {
		this.mFrag = frag;
		this.mNotificationPreferencesList = notificationPreferencesList;
		mInflater = LayoutInflater.from(mFrag.getActivity());
	}
	
	@Override
	public int getCount() {
		return mNotificationPreferencesList.size();
	}

	@Override
	public Object getItem(int position) {
		return mNotificationPreferencesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each row is inflated once, then reused through the ViewHolder kept in its tag.
		ViewHolder	holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_notification_prefrences, parent, false);
			holder = new ViewHolder();
			holder.mNotificationTV = (TextView) convertView.findViewById(R.id.tv_notification);
			holder.mToggle = (ToggleButton) convertView.findViewById(R.id.toggle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final NotificationPreference notificationPreference = mNotificationPreferencesList.get(position);
		holder.mNotificationTV.setText(notificationPreference.getName());
		// a recycled row still carries the listener of its previous position
		holder.mToggle.setOnCheckedChangeListener(null);
		// The checked state is applied while no listener is attached, so binding never writes back
		// into the list.
		holder.mToggle.setChecked(notificationPreference.isActive());
		
		AppTypeFace typeFace = AppTypeFace.getInstance(mFrag.getActivity());
		holder.mNotificationTV.setTypeface(typeFace.getRobotoRegularTypeface());
		
		// Copies isChecked into the preference at the captured position. Only the list entry
		// changes; nothing else is notified.
		holder.mToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mNotificationPreferencesList.get(position).setActive(true);
				} else {
					mNotificationPreferencesList.get(position).setActive(false);
				}
			}
		});
		
		return convertView;
	}
	
	private class ViewHolder {
		private TextView 	mNotificationTV;
		private ToggleButton mToggle;
	}
}
