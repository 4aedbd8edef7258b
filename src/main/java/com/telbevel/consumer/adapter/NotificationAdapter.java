/*
 * Builds ListView rows for notifications, each with a read marker, an optional promo image,
 * message text and a relative timestamp. Each message comes from a template whose ${key}
 * placeholders are replaced by values from the notification's pattern map. The inserted values are
 * then coloured or bolded by key, and contactPersonPhone values turn the text into tappable phone
 * links. Phone links send CallUserEventBus through RxBus, message taps post
 * TapOnNotificationEventBus on EventBus, and promo image taps record the click with markCtr and
 * open promoURL. updateList swaps in a copy of new results and refreshes the list.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.fragment.app.Fragment;

import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkOnClickListener;
import com.luseen.autolinklibrary.AutoLinkTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.beannotification.Notification;
import com.telbevel.consumer.eventBusPostClasses.CallUserEventBus;
import com.telbevel.consumer.eventBusPostClasses.TapOnNotificationEventBus;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.observables.RxBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class NotificationAdapter extends BaseAdapter {

	/**
	 * Starts as the caller's own list object; updateList replaces it with a private copy.
	 */
	private List<Notification>	mNotificationsList;
	/**
	 * Binding calls getActivity() on this fragment for typefaces and colours.
	 */
	private Fragment			mFrag;
	private Context				context;
	private LayoutInflater 		mInflater;

	public NotificationAdapter(List<Notification> notificationsList, Fragment frag, Context context) {
		this.mFrag = frag;
		this.mNotificationsList = notificationsList;
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mNotificationsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mNotificationsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Rows are reused through the ViewHolder stored in the view tag. A new row is inflated
		// only when convertView is null.
		View row = convertView;
        final ViewHolder holder;

        // Any exception during binding is caught at the end, and the row is returned filled only
        // as far as binding got.
        try {
			if (convertView != null) {
				holder = (ViewHolder) row.getTag();
			} else {
				holder = new ViewHolder();

				// Inflated with a null parent, so the root element's layout_ attributes are not
				// applied.
				row = mInflater.inflate(R.layout.row_notification, null, false);
				holder.mNotificationReadIV = (ImageView) row.findViewById(R.id.iv_image_read);
				holder.mNotificationTV = (AutoLinkTextView) row.findViewById(R.id.tv_notification);
				holder.mTimeTV = (TextView) row.findViewById(R.id.tv_time);
				holder.brandImageView = (ImageView) row.findViewById(R.id.brandImageView);
				holder.animator = (ViewAnimator) row.findViewById(R.id.animator);

				row.setTag(holder);
			}

			final Notification notificationBean = mNotificationsList.get(position);

			// The unread marker is hidden only when the status equals "Read", ignoring case. Any
			// other status shows it.
			if (notificationBean.getStatus().equalsIgnoreCase("Read")) {
				holder.mNotificationReadIV.setVisibility(View.GONE);
			} else {
				holder.mNotificationReadIV.setVisibility(View.VISIBLE);
			}

			// A null image URL hides the whole image animator. Otherwise the image is loaded into
			// it.
			if (notificationBean.getImgUrl() == null) {
				holder.animator.setVisibility(View.GONE);
			} else {
				holder.animator.setVisibility(View.VISIBLE);

				setBrandImageView(holder.brandImageView, holder.animator, notificationBean);
			}

			final HashMap<String, String> mapPattern = notificationBean.getNotificationPattern();
			holder.mTimeTV.setTypeface(AppTypeFace.getInstance(mFrag.getActivity()).getRobotoLightTypeface());

			// Walks the pattern map once. For each non-null key, the ${key} placeholder in the
			// template is replaced by its value, and the value and key are saved at matching
			// indexes for styling. Example: the template "Visit ${eateryName} today" with
			// eateryName=Bistro becomes "Visit Bistro today".
			Set set = mapPattern.keySet();

			int index = 0;
			Iterator iterator = set.iterator();
			String replacedText = notificationBean.getNotificationTemplateContent();

			List<String> notificationsMessagestrings = new ArrayList<>();
			List<String> replachedStrings = new ArrayList<>();
			while (iterator.hasNext()) {

				String key = (String) iterator.next();

				if (key != null) {

					try {
						// When the map contains a cashbackAmount key, every value in this
						// notification, not only the amount, goes through decodeUnicode before
						// insertion.
						if (mapPattern.containsKey("cashbackAmount")) {
							String text = TelbevelHelper.decodeUnicode(mapPattern.get(key));
							replacedText = replacedText.replace("${" + key + "}", text);
						} else {
							replacedText = replacedText.replace("${" + key + "}", mapPattern.get(key));
						}

						// Values and keys are added together, so index i in both lists refers to
						// the same map entry.
						notificationsMessagestrings.add(mapPattern.get(key));
						replachedStrings.add(key);
						Logger.error("", key + "=================" + mapPattern.get(key) + "===============" + notificationsMessagestrings.get(index));
						Logger.error("", replacedText);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				index++;
			}

			if (notificationsMessagestrings.size() > 0 && replachedStrings.size() > 0) {

				Spannable spannableString = new SpannableString(replacedText);

				// Becomes true when a contactPersonPhone value is found in the text, which
				// switches the view to phone auto-link mode.
				boolean isPhoneNumberLink = false;
				// Each span covers only the first occurrence of its value in the final text. In
				// the Bistro example, indexOf gives 6 and the span runs from 6 to 12. If the same
				// word also appeared earlier in the template, that earlier spot would be styled
				// instead.
				for (int i = 0; i < notificationsMessagestrings.size(); i++) {

					// eateryName values are dark and bold.
					if (replachedStrings.get(i).equalsIgnoreCase("eateryName") && replacedText.indexOf(notificationsMessagestrings.get(i)) != -1) {
						ForegroundColorSpan foregroundSpan_first = new ForegroundColorSpan(mFrag.getActivity().getResources().getColor(R.color.txt_dark));
						StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

						spannableString.setSpan(foregroundSpan_first, replacedText.indexOf(notificationsMessagestrings.get(i)),
								replacedText.indexOf(notificationsMessagestrings.get(i)) + notificationsMessagestrings.get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						spannableString.setSpan(boldSpan, replacedText.indexOf(notificationsMessagestrings.get(i)),
								replacedText.indexOf(notificationsMessagestrings.get(i)) + notificationsMessagestrings.get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else if (replachedStrings.get(i).equalsIgnoreCase("receiptRejectionReason") && replacedText.indexOf(notificationsMessagestrings.get(i)) != -1) {

						// receiptRejectionReason values are dark but not bold.
						ForegroundColorSpan foregroundSpan_first = new ForegroundColorSpan(mFrag.getActivity().getResources().getColor(R.color.txt_dark));
						spannableString.setSpan(foregroundSpan_first, replacedText.indexOf(notificationsMessagestrings.get(i)),
								replacedText.indexOf(notificationsMessagestrings.get(i)) + notificationsMessagestrings.get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					} else if (replachedStrings.get(i).equalsIgnoreCase("contactPersonPhone") && replacedText.indexOf(notificationsMessagestrings.get(i)) != -1) {

						// Phone values get the accent colour and mark the message for phone
						// linking.
						ForegroundColorSpan foregroundSpan_second = new ForegroundColorSpan(mFrag.getActivity().getResources().getColor(R.color.splash_bg));
						spannableString.setSpan(foregroundSpan_second, replacedText.indexOf(notificationsMessagestrings.get(i)),
								replacedText.indexOf(notificationsMessagestrings.get(i)) + notificationsMessagestrings.get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						isPhoneNumberLink = true;
					} else if (replacedText.indexOf(notificationsMessagestrings.get(i)) != -1) {

						// Values of every other key get the same accent colour.
						ForegroundColorSpan foregroundSpan_second = new ForegroundColorSpan(mFrag.getActivity().getResources().getColor(R.color.splash_bg));
						spannableString.setSpan(foregroundSpan_second, replacedText.indexOf(notificationsMessagestrings.get(i)),
								replacedText.indexOf(notificationsMessagestrings.get(i)) + notificationsMessagestrings.get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}

				if (isPhoneNumberLink) {

					// setAutoLinkText receives String.valueOf of the spannable, which is plain
					// text. The colour and bold spans built above are therefore not carried into
					// this view.
					holder.mNotificationTV.addAutoLinkMode(AutoLinkMode.MODE_PHONE);
					holder.mNotificationTV.setAutoLinkText(String.valueOf(spannableString));
					holder.mNotificationTV.setSelectedStateColor(mFrag.getActivity().getResources().getColor(R.color.splash_bg));

					holder.mNotificationTV.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
						@Override
						public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
							// Sends the tapped number text over RxBus inside a CallUserEventBus.
							RxBus.getInstance().send(new CallUserEventBus(matchedText));
						}
					});
				} else {
					holder.mNotificationTV.setText(spannableString);
				}
			} else {
				// No placeholder was substituted, so the template is shown without spans.
				holder.mNotificationTV.setText(replacedText);
			}

			// Only notifications with a source id are tappable. A tap posts the notification and
			// its type on the default EventBus.
			if (notificationBean.getNotificationSourceId() != null) {
				holder.mNotificationTV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EventBus.getDefault().post(new TapOnNotificationEventBus(notificationBean, notificationBean.getNotificationType()));
					}
				});
			} else {
				// setOnClickListener(null) leaves the view clickable, so clickable is also turned
				// off to clear state a recycled row may carry.
				holder.mNotificationTV.setOnClickListener(null);
				holder.mNotificationTV.setClickable(false);
			}

			// getgmtdate turns the server time string into epoch milliseconds, and compareDate
			// formats that relative to now.
			holder.mTimeTV.setText("" + compareDate(getgmtdate(notificationBean.getCreationTime())));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return row;
	}

	/**
	 * Shows animator child 1 while the image loads and switches to child 0 once Picasso reports
	 * success. On failure, child 1 stays visible.
	 */
	public void setBrandImageView(ImageView brandImageView, final ViewAnimator animator, final Notification notificationBean) {

		try {
			animator.setDisplayedChild(1);

			Picasso.get().load(notificationBean.getImgUrl()).priority(Picasso.Priority.HIGH).into(brandImageView, new Callback.EmptyCallback() {
				@Override
				public void onSuccess() {
					animator.setDisplayedChild(0);
				}
			});

			// Acts only when the pattern map has a promoURL. The click is recorded with markCtr
			// for the current user and the source id, then the URL opens in a browser. A failure
			// in either call is caught and printed.
			brandImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, String> notificationMetaData = notificationBean.getNotificationPattern();

					if (notificationMetaData != null && notificationMetaData.containsKey("promoURL")) {

						String url = notificationMetaData.get("promoURL");

						try {
							TelbevelHelper.markCtr(AppSharedPreference.getInstance(context).getUserId(), notificationBean.getNotificationSourceId());
							TelbevelApplication.openUrlInBrowser(url);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Turns an epoch-millisecond time into display text using whole elapsed minutes, with integer
	 * division truncating. Under 60 minutes gives "N min ago"; a future time gives zero or a
	 * negative count. Under 24 hours gives "N h ago", so 119 minutes shows "1 h ago". At 24 hours
	 * or more, the local date and 12-hour time are joined by " at ".
	 */
	public String compareDate(long l) {

		String finalTime = "";
		try {
			Calendar c = Calendar.getInstance();
			long now = c.getTimeInMillis();

			long min = (now - l) / (1000 * 60);

			if (min >= 60) {
				long hours = min / 60;
				if (hours >= 24) {
					c.setTimeInMillis(l);
					Date date = c.getTime();
					// Both formats use the default locale and device time zone.
					SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
					SimpleDateFormat df1 = new SimpleDateFormat("hh:mm a");

					finalTime = (df.format(date)).toString() + " at " + (df1.format(date)).toString();
				} else {
					finalTime = hours + " h ago";
				}
			} else {
				finalTime = min + " min ago";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return finalTime;
	}

	/**
	 * Parses the server timestamp as UTC; falls back to the current time when it cannot be parsed.
	 *
	 * @return the timestamp in milliseconds
	 */
	private long getgmtdate(String str) {

		Calendar c = null;
		c = Calendar.getInstance();
		try {
			SimpleDateFormat destFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

			// The server string is read as UTC, so the resulting milliseconds do not depend on the
			// device time zone.
			destFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date date = null;
			try {
				// Expects day-month-year before "T" and the time between "T" and "+", joined with
				// a space to match destFormat. Any parse or substring failure leaves date null.
				// setTime(null) then throws into the outer catch, which returns the current time.
				date = destFormat.parse(str.substring(0, str.indexOf("T")) + " " + str.substring(str.indexOf("T") + 1, str.indexOf("+")));
			} catch (Exception e) {
				e.printStackTrace();
			}

			c.setTimeZone(c.getTimeZone());
			c.setTime(date);

			return c.getTimeInMillis();
		} catch (Exception e) {
			return Calendar.getInstance().getTimeInMillis();
		}
	}

	/**
	 * Clears the old list only when a different list object is passed. Because the constructor
	 * kept the caller's list, that clear also empties the caller's list. The results are then
	 * copied, so later edits to results do not reach the adapter.
	 */
	public void updateList(List<Notification> results) {
		try {
			if (mNotificationsList != results) {
				mNotificationsList.clear();
			}
			mNotificationsList = new ArrayList<>(results);
			this.notifyDataSetInvalidated();
			this.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the row's views so getView can skip findViewById for recycled rows.
	 */
	private class ViewHolder {
		private ImageView	mNotificationReadIV;
        private AutoLinkTextView mNotificationTV;
		private TextView mTimeTV;
		private ImageView brandImageView;
		private ViewAnimator animator;
	}
}
