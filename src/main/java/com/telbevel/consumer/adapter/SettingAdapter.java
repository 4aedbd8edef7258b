/*
 * Renders a list of TutorialModel entries as menu rows, each with an icon and a label taken from
 * the model's resource ids, reusing inflated rows through a ViewHolder tag.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.model.TutorialModel;

import java.util.List;

public class SettingAdapter extends BaseAdapter {
    private Context context;
    private List<TutorialModel> list;
    private LayoutInflater inflater;
    private ViewHolder holder;

    public SettingAdapter(Context context,List<TutorialModel> list) {
        this.context=context;
        this.list=list;
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TutorialModel getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null){
            view =inflater.inflate(R.layout.inflate_setting,viewGroup,false);
            holder =new ViewHolder();

            holder.txtName= view.findViewById(R.id.txtMenu);

            holder.imageView= view.findViewById(R.id.imgMenu);



            view.setTag(holder);
        }else {
            holder=(ViewHolder)view.getTag();
        }

        TutorialModel menuModel = getItem(i);
        // getImageId and getTextId are passed as resource ids, so setText(int) resolves a string
        // resource rather than showing the number.
        holder.imageView.setImageResource(menuModel.getImageId());
        // Colour and typeface are applied on every bind, so a recycled row always shows the same
        // styling.
        holder.txtName.setTextColor(context.getResources().getColor(R.color.txt_dark));
        holder.txtName.setText(menuModel.getTextId());
        holder.txtName.setTypeface(AppTypeFace.getInstance(context).getRobotoRegularTypeface());


        return view;
    }

    public static class ViewHolder{
        private TextView txtName;
        private ImageView imageView;
    }
}
