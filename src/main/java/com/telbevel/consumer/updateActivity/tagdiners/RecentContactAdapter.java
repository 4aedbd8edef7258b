/*
 * Binds Contact objects to ListView rows that show a name, one phone number and the contact's
 * selected state. Rows come from mContacts, the very list handed to the constructor, while
 * mContactTemp is a private copy that filter searches and restores from. addContact, updateList
 * and filter all change mContacts and then call notifyDataSetChanged, so the visible rows follow.
 * The check icon is loaded once per inflated row, using either the platform vector class or the
 * compat one depending on the API level.
 */
package com.telbevel.consumer.updateActivity.tagdiners;

import android.content.Context;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecentContactAdapter extends BaseAdapter {

    /**
     * This list is shared with the caller, not copied; filter clears and refills this same list
     * object.
     */
    private List<Contact> mContacts;
    private Context context;
    private AppTypeFace typeFace;
    /**
     * Full set of contacts used for filtering; addContact adds to it and nothing in this class
     * clears it.
     */
    private ArrayList<Contact> mContactTemp;

    public RecentContactAdapter(Context context, ArrayList<Contact> mContacts) {
        this.context = context;
        this.mContacts = mContacts;
        mContactTemp = new ArrayList<Contact>(mContacts);
        typeFace = AppTypeFace.getInstance(this.context);
    }

    /**
     * The number of items in the list is the number of contacts shown.
     *
     * @see android.widget.ListAdapter#getCount()
     */
    @Override
    public int getCount() {
        return mContacts.size();
    }

    /**
     * Returns the contact shown at the given position.
     *
     * @see android.widget.ListAdapter#getItem(int)
     */
    @Override
    public Contact getItem(int position) {
        return mContacts.get(position);
    }

    /**
     * Use the array index as a unique id.
     *
     * @see android.widget.ListAdapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {

        // The id is based on position, so it does not stay the same across filter calls.
        return position;
    }

    private static class ViewHolder {
        private TextView contactName;
        private TextView phoneNumber;
        private RelativeLayout contactItemRL;
        private ImageView selectIV;
    }

    /**
     * Make a view to hold each row.
     *
     * @see android.widget.ListAdapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {

        ViewHolder holder;

        View rowView = convertView;

        // Only a new row is inflated and has its views looked up; a recycled row carries its
        // ViewHolder as its tag.
        if (convertView == null) {
            holder = new ViewHolder();

            // Get a new instance of the row layout view
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.contact_listview_item, parent, false);
            holder.contactName = (TextView) rowView.findViewById(R.id.nameTextView);
            holder.phoneNumber = (TextView) rowView.findViewById(R.id.contactNumber);
            holder.contactItemRL = (RelativeLayout)rowView.findViewById(R.id.contact_item_rl);
            holder.selectIV = (ImageView)rowView.findViewById(R.id.select_iv);
            // From API 21 the resource is loaded as a platform VectorDrawable; older devices get a
            // VectorDrawableCompat built from the same resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                VectorDrawable vectorDrawable = (VectorDrawable) context.getResources().getDrawable(R.drawable.ic_select_correct_symbol, null);
                holder.selectIV.setImageDrawable(vectorDrawable);
            } else {
                holder.selectIV.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_select_correct_symbol, null));
            }

            rowView.setTag(holder);
        } else {
            // Reuse existing row view
            holder = (ViewHolder) rowView.getTag();
        }

        Contact contact = getItem(position);

        holder.contactName.setTypeface(typeFace.getRobotoRegularTypeface());
        holder.phoneNumber.setTypeface(typeFace.getRobotoRegularTypeface());


        holder.contactName.setText(contact.getDisplayName());
        // Reset before filling, since a reused row would otherwise keep the previous contact's
        // number when this one has no number.
        holder.phoneNumber.setText("");
        // contactNumber is shown when it is set; otherwise the first element of the phone list is
        // shown, if there is one.
        if (contact.getContactNumber() != null) {
            holder.phoneNumber.setText(contact.getContactNumber());
        } else if (contact.getPhoneNumbers() != null) {
            if (contact.getPhoneNumbers().iterator().hasNext()) {
                holder.phoneNumber.setText(contact.getPhoneNumbers()
                        .iterator().next());
            }
        }

        // Both branches set the icon visibility and the background, so a recycled row never keeps
        // the earlier row's selected look.
        if (contact.isSelected){
            holder.selectIV.setVisibility(View.VISIBLE);
            holder.contactItemRL.setBackgroundColor(context.getResources().getColor(R.color.reservation_button_bg));

        }else {
            holder.selectIV.setVisibility(View.GONE);
            holder.contactItemRL.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        return rowView;
    }

    public void addContact(List<Contact> mContacts) {
        try {
            // New contacts go straight into the shown list without checking the active filter, and
            // into the copy so they survive the next filter call.
            this.mContacts.addAll(mContacts);
            mContactTemp.addAll(mContacts);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateList(Contact contact) {
        try {
            // Relies on Contact equality through indexOf; for a contact that is not in the list,
            // get(-1) throws and the empty catch drops it with no log.
            mContacts.get(mContacts.indexOf(contact)).setSelected(contact.isSelected);
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    public void filter(String text) {
        try {
            // Lowercasing uses the default locale; a null text throws before clear runs, so the
            // shown list stays untouched.
            text = text.toLowerCase(Locale.getDefault());
            mContacts.clear();
            // An empty query puts every contact from the copy back.
            if (text.length() == 0) {
                mContacts.addAll(mContactTemp);
            } else {
                for (Contact contact : mContactTemp) {
                    // Grouped as (non-empty name that contains the text) OR (a non-null number
                    // that contains it); numbers are matched exactly as stored, with no change of
                    // case.
                    if ((!TextUtils.isEmpty(contact.getDisplayName()))
                            && contact.getDisplayName()
                            .toLowerCase(Locale.getDefault()).contains(text)
                            || (contact.getContactNumber() != null && contact.getContactNumber().contains(text))) {
                        mContacts.add(contact);
                    }
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
