/*
 * Adapts a list of Contact objects to ListView rows that show a name, one phone number and whether
 * the contact is selected. Two lists are kept: mContacts, the list the caller passed in, which
 * rows are drawn from, and mContactTemp, a private full copy that filtering searches. filter
 * rebuilds mContacts from that copy, addContact appends to both lists, and updateList changes one
 * selection flag. Each of them calls notifyDataSetChanged on success so the ListView redraws from
 * the new contents.
 */
package com.telbevel.consumer.updateActivity.tagdiners;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.helper.TelbevelHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactsAdapter extends BaseAdapter {

    /**
     * This is the caller's list itself, not a copy, so when filter clears it or addContact adds to
     * it, the list the caller holds changes too.
     */
    private List<Contact> mContacts;
    private Context context;
    private AppTypeFace typeFace;
    /**
     * Holds every contact given to the constructor plus any added later; filter never removes from
     * it, so an empty query can restore the full set.
     */
    private ArrayList<Contact> mContactTemp;
    private boolean isAddingLongPress = false;

    public ContactsAdapter(Context context, ArrayList<Contact> mContacts) {
        this.context = context;
        this.mContacts = mContacts;
        // The copy is taken at construction, so contacts that a later filter removes from
        // mContacts can still be restored.
        mContactTemp = new ArrayList<Contact>(mContacts);
        typeFace = AppTypeFace.getInstance(this.context);
    }

    public ContactsAdapter(Context context, List<Contact> mContacts,boolean isAddingLongPress) {
        this.context = context;
        this.mContacts = mContacts;
        mContactTemp = new ArrayList<Contact>(mContacts);
        typeFace = AppTypeFace.getInstance(this.context);
        this.isAddingLongPress = isAddingLongPress;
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

        // Ids follow the current position, so after a filter call the same id can refer to a
        // different contact.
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

        // A recycled row already has its views looked up and stored as its tag, so only a fresh
        // row pays for inflation and findViewById.
        if (convertView == null) {
            holder = new ViewHolder();

            // Get a new instance of the row layout view
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.contact_listview_item, parent, false);
            holder.contactName = (TextView) rowView.findViewById(R.id.nameTextView);
            holder.phoneNumber = (TextView) rowView.findViewById(R.id.contactNumber);
            holder.contactItemRL = (RelativeLayout)rowView.findViewById(R.id.contact_item_rl);
            holder.selectIV = (ImageView)rowView.findViewById(R.id.select_iv);
            // The check icon is set once per inflated row; later getView calls only toggle its
            // visibility.
            holder.selectIV.setImageDrawable(TelbevelHelper.getDrawableFromSvg(context,R.drawable.ic_select_correct_symbol));

            rowView.setTag(holder);
        } else {
            // Reuse existing row view
            holder = (ViewHolder) rowView.getTag();
        }

        Contact contact = getItem(position);

        holder.contactName.setTypeface(typeFace.getRobotoRegularTypeface());
        holder.phoneNumber.setTypeface(typeFace.getRobotoRegularTypeface());


        holder.contactName.setText(contact.getDisplayName());
        // Cleared first because a recycled row may still show the previous contact's number when
        // this contact has none.
        holder.phoneNumber.setText("");
        // Prefers the single contact number; otherwise shows the first entry of the phone list,
        // and leaves the field blank if that list is null or empty.
        if (contact.getContactNumber() != null) {
            holder.phoneNumber.setText(contact.getContactNumber());
        } else if (contact.getPhoneNumbers()!=null){
            if (contact.getPhoneNumbers().iterator().hasNext()) {
                holder.phoneNumber.setText(contact.getPhoneNumbers()
                        .iterator().next());
            }
        }

        // Selected rows show the check icon on a highlighted background; other rows hide the icon
        // and reset to white, which also undoes state left on a recycled row.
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
            // New contacts are added to the visible list whatever the current filter text is, and
            // also to the snapshot so that later filters include them.
            this.mContacts.addAll(mContacts);
            mContactTemp.addAll(mContacts);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateList(Contact contact){
        try {
            // Finds the adapter's own entry with indexOf, so matching depends on how Contact
            // defines equality; if nothing matches, get(-1) throws and the exception is only
            // printed.
            mContacts.get(mContacts.indexOf(contact)).setSelected(contact.isSelected);
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void filter(String text) {
        try {
            // Lowercased with the default locale so name matching ignores case; a null text throws
            // here, before the clear, and leaves the list as it was.
            text = text.toLowerCase(Locale.getDefault());
            mContacts.clear();
            if (text.length() == 0) {
                mContacts.addAll(mContactTemp);
            } else {
                for (Contact contact : mContactTemp) {
                    // Reads as (non-empty name containing the text) OR (non-null number containing
                    // the text); the number is compared as stored. For example, "ann" keeps
                    // "Anna", and "900" keeps a contact whose number is "+447700900123".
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
