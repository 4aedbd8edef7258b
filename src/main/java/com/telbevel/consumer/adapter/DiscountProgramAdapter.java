/*
 * Shows discount programs as checkbox rows and keeps each DiscountProgram's selected flag in step
 * with its checkbox. getView binds name, checked state and styling from the model, then attaches a
 * listener that writes the new state back to the model. When the owning fragment is a
 * DiscountProgramFragment, the listener also adds or removes the program there and asks it to
 * refresh its button visibility; with any other fragment only the model changes. After each change
 * notifyDataSetChanged rebinds the rows so styling follows the new state.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.beansdiscountprogram.DiscountProgram;
import com.telbevel.consumer.fragment.DiscountProgramFragment;

import java.util.List;

public class DiscountProgramAdapter extends BaseAdapter {
    /**
     * Scratch holder reassigned on every getView call; per-row state lives only in the model list.
     */
    private ViewHolder holder = null;
    private List<DiscountProgram> mDiscountProgramList;
    private LayoutInflater inflater = null;
    private Context context;
    private Fragment fragment = null;

    public DiscountProgramAdapter(Context context, List<DiscountProgram> mDiscountProgramList, Fragment fragment) {
        this.context = context;
        this.mDiscountProgramList = mDiscountProgramList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {

        return mDiscountProgramList.size();
    }

    @Override
    public DiscountProgram getItem(int position) {
        return mDiscountProgramList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Ids equal positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_view_discount_program, parent, false);
            holder.mDiscountName = (TextView) convertView.findViewById(R.id.tv_discount);
            holder.mDiscountChk = (CheckBox) convertView.findViewById(R.id.cb_discount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mDiscountName.setText(getItem(position).getDiscountProgramName());

        // detach the recycled row's listener so setChecked doesn't update another item
        holder.mDiscountChk.setOnCheckedChangeListener(null);
        // Selected rows get a regular typeface in splash_bg and unselected ones a light typeface
        // in txt_darkest. Both branches set every property, so recycled rows carry nothing over.
        if (getItem(position).isIsSelected()) {
            holder.mDiscountChk.setChecked(true);
            holder.mDiscountName.setTypeface(AppTypeFace.getInstance(context).getRobotoRegularTypeface());
            holder.mDiscountName.setTextColor(context.getResources().getColor(R.color.splash_bg));
        } else {
            holder.mDiscountChk.setChecked(false);
            holder.mDiscountName.setTypeface(AppTypeFace.getInstance(context).getRobotoLightTypeface());
            holder.mDiscountName.setTextColor(context.getResources().getColor(R.color.txt_darkest));
        }

        // Attached only after setChecked above, so binding never fires it; it captures the final
        // position, so it acts on the item currently bound to this row.
        holder.mDiscountChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Any exception from the model or fragment calls is printed and swallowed, and
                // notifyDataSetChanged still runs afterwards.
                try {
                    if (b) {
                        mDiscountProgramList.get(position).setIsSelected(true);
                        if (fragment instanceof DiscountProgramFragment) {
                            ((DiscountProgramFragment) fragment).addDiscountProgram(mDiscountProgramList.get(position));
                            ((DiscountProgramFragment) fragment).setButtonVisibility();
                        }
                    } else {
                        mDiscountProgramList.get(position).setIsSelected(false);
                        if (fragment instanceof DiscountProgramFragment) {
                            ((DiscountProgramFragment) fragment).removeDiscountProgram(mDiscountProgramList.get(position));
                            ((DiscountProgramFragment) fragment).setButtonVisibility();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Rebinding the list reapplies typeface and color for the changed row, since the
                // listener itself only updates the model and the fragment.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        private CheckBox mDiscountChk;
        private TextView mDiscountName;
    }
}
