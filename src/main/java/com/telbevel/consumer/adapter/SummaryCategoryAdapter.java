/*
 * Lists campaign entries showing the brand name, discount percentage, a comma-joined category line
 * and a logo loaded through Picasso. An edit flag, switched by changeEditStatus, shows a checkbox
 * per row. In edit mode a tap on the row or on the checkbox writes the choice into the item's
 * selectUser field. When edit mode is off, the checkboxes are hidden and row clicks are removed.
 */
package com.telbevel.consumer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.squareup.picasso.Picasso;
import com.telbevel.consumer.R;
import com.telbevel.consumer.beanhorecabrand.HorecaCampaignDto;
import com.telbevel.consumer.fragment.SummerySelectedBrandFragment;

import java.util.ArrayList;
import java.util.List;

public class SummaryCategoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private Activity activity;
    private List<HorecaCampaignDto> horecaCampaignDtos;
    /**
     * Scratch buffer for joining categories, emptied after each row so the next row starts fresh.
     */
    private String categoryTemp = "";
    private Boolean isEdit = false;

    /**
     * The list reference is kept as passed, so changeEditStatus later clears and refills the
     * caller's list. The inflater comes from the fragment's activity, so the fragment must be
     * attached when this runs.
     */
    public SummaryCategoryAdapter(SummerySelectedBrandFragment summerySelectedBrandFragment, Context context, ArrayList<HorecaCampaignDto> horecaCampaignDtos) {
        this.horecaCampaignDtos = horecaCampaignDtos;
        inflater = (LayoutInflater) summerySelectedBrandFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return horecaCampaignDtos.size();
    }

    @Override
    public Object getItem(int position) {
        return horecaCampaignDtos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Any exception while binding is printed and swallowed, and the view is returned as far as
        // it was filled.
        try {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.summary_item_layout, null, false);
                viewHolder.brandNameTV = convertView.findViewById(R.id.brandNameTV);
                viewHolder.checkBox = convertView.findViewById(R.id.checkbox_selected_category);
                viewHolder.animator = convertView.findViewById(R.id.animator);
                viewHolder.brandImageView = convertView.findViewById(R.id.brandImageView);
                viewHolder.categoriesTV = convertView.findViewById(R.id.categoriesTV);
                viewHolder.discountPercentageTV = convertView.findViewById(R.id.discountPercentageTV);
                viewHolder.summeryItemLL = convertView.findViewById(R.id.summeryItemLL);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final ViewHolder holder = viewHolder;
            final HorecaCampaignDto horecaCampaignDto = horecaCampaignDtos.get(position);
            if (horecaCampaignDto.getBrandName() != null) {
                holder.brandNameTV.setText(horecaCampaignDto.getBrandName());
            } else {
                holder.brandNameTV.setText("");
            }
            // A discount of 15 shows as "15%".
            holder.discountPercentageTV.setText(horecaCampaignDto.getDiscountPercentage() + "%");
            setBrandImageView(holder.brandImageView, holder.animator, horecaCampaignDto.getBrandImageUrl(), position);

            if (horecaCampaignDto.getCategories() != null) {
                if (horecaCampaignDto.getCategories().size() > 0) {
                    int pos = 0;
                    // The categories ["Beer", "Wine"] join to "Beer, Wine". An empty or null list
                    // hides the category line.
                    for (String cat : horecaCampaignDto.getCategories()) {
                        if (pos == 0) {
                            categoryTemp = cat;
                        } else {
                            categoryTemp = categoryTemp + ", " + cat;
                        }
                        pos++;
                    }
                    holder.categoriesTV.setText(categoryTemp);
                    holder.categoriesTV.setVisibility(View.VISIBLE);
                    categoryTemp = "";
                } else {
                    holder.categoriesTV.setVisibility(View.GONE);
                }
            } else {
                holder.categoriesTV.setVisibility(View.GONE);
            }

            horecaCampaignDto.getCategories();
            // Because this listener is attached before the setChecked calls below, those calls
            // reach it whenever they change the box's state. In non-edit mode, that writes false
            // into this row's item if the recycled box was checked.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    horecaCampaignDto.setSelectUser(isChecked);
                }
            });

            if (isEdit) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // A null selection counts as unchecked.
                holder.checkBox.setChecked(Boolean.TRUE.equals(horecaCampaignDto.getSelectUser()));
                holder.summeryItemLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (horecaCampaignDto.getSelectUser()) {
                            horecaCampaignDto.setSelectUser(false);
                            holder.checkBox.setChecked(false);
                        } else {
                            horecaCampaignDto.setSelectUser(true);
                            holder.checkBox.setChecked(true);
                        }
                    }
                });
            } else {
                holder.summeryItemLL.setOnClickListener(null);
                holder.checkBox.setChecked(false);
                holder.checkBox.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView brandNameTV, categoriesTV, discountPercentageTV;
        public ImageView brandImageView;
        public CheckBox checkBox;
        public ViewAnimator animator;
        public LinearLayout summeryItemLL;
    }

    /**
     * An empty URL cancels any pending load into the view, clears it and shows child 0. Otherwise
     * the view switches to the loader until Picasso's onSuccess returns it to child 0. On failure
     * it stays on the loader, because EmptyCallback's onError does nothing.
     */
    public void setBrandImageView(final ImageView logoImageView, final ViewAnimator animator, final String logoUrl, final int position) {
        try {
            if (logoUrl.isEmpty() || logoUrl.length() < 1) {
                Picasso.get().cancelRequest(logoImageView);
                logoImageView.setImageDrawable(null);
                animator.setDisplayedChild(0);
            } else {
                animator.setDisplayedChild(1);          //1 : Loading circular progress view
                // Rows near the top load with higher priority
                if (position <= 5) {
                    Picasso.get().load(logoUrl).priority(Picasso.Priority.HIGH)
                            .into(logoImageView, new com.squareup.picasso.Callback.EmptyCallback() {
                                @Override
                                public void onSuccess() {
                                    animator.setDisplayedChild(0);
                                }
                            });
                } else if (position > 5 && position < 10) {
                    Picasso.get().load(logoUrl).priority(Picasso.Priority.NORMAL)
                            .into(logoImageView, new com.squareup.picasso.Callback.EmptyCallback() {
                                @Override
                                public void onSuccess() {
                                    animator.setDisplayedChild(0);
                                }
                            });
                } else {
                    Picasso.get().load(logoUrl).priority(Picasso.Priority.LOW)
                            .into(logoImageView, new com.squareup.picasso.Callback.EmptyCallback() {
                                @Override
                                public void onSuccess() {
                                    animator.setDisplayedChild(0);
                                }
                            });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list keeps the current entries and only switches the mode. Both notifications are
     * sent so that every visible row is rebuilt with the new checkbox state.
     */
    public void changeEditStatus(Boolean isEdit, List<HorecaCampaignDto> list) {
        this.isEdit = isEdit;
        if (list != null) {
            horecaCampaignDtos.clear();
            horecaCampaignDtos.addAll(list);
        }
        notifyDataSetInvalidated();
        notifyDataSetChanged();
    }

    public interface OnCheckedListener {
        void onCheck(HorecaCampaignDto horecaCampaignDtos, Boolean isSelected);
    }
}
