/*
 * Shows HORECA brand campaigns in a list, with name, discount, categories and a logo loaded by
 * Picasso. At construction, and whenever brands are added, each campaign whose brand name
 * case-insensitively matches one in the selected list is marked checked. A checked row shows its
 * discount in white on splash_bg. Tapping a row first tells the hosting HorecaFragment, which must
 * implement OnClickBrandAdapterInterface, and then flips the row's check flag.
 * changeOnSelectItemBackGroundColor lets outside code flip or clear a check on the UI thread.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.Picasso;
import com.telbevel.consumer.R;
import com.telbevel.consumer.beanhorecabrand.HorecaCampaignDto;
import com.telbevel.consumer.fragment.HorecaFragment;

import java.util.ArrayList;
import java.util.List;

public class HorecaBradsAdapter extends BaseAdapter{

    private HorecaFragment context;
    private LayoutInflater inflater;
    private FragmentActivity fragmentActivity;
    /**
     * Scratch result of contains, shared by every call of getListObject.
     */
    private Boolean temp=false;
    /**
     * Builds the comma-joined category text for one row; it is reset to "" after each use so the
     * next row starts empty.
     */
    private String categoryTemp="";
    private List<HorecaCampaignDto> horecaCampaignDtos;
    private OnClickBrandAdapterInterface onClickBrandAdapterInterface;


    public interface OnClickBrandAdapterInterface{
        void onSelectItem(HorecaCampaignDto horecaCampaignDto,int position);
    }

    /**
     * The fragment must already be attached, since its activity supplies the inflater and
     * runOnUiThread; the fragment also becomes the click listener.
     */
    public HorecaBradsAdapter(HorecaFragment context, List<HorecaCampaignDto> totalList, List<HorecaCampaignDto> selectBrand)
    {
        this.context = context;
        this.fragmentActivity=this.context.getActivity();
        this.inflater = (LayoutInflater)fragmentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.onClickBrandAdapterInterface=context;
        this.horecaCampaignDtos=getListObject(totalList,selectBrand);

    }

    /**
     * Returns a new list holding every campaign of totalList in order, with matched ones marked
     * checked. The DTOs are the same objects, so setCheck changes them in the caller's list too.
     * Unmatched items keep whatever check value they already had; none is set to false here.
     */
    public List<HorecaCampaignDto> getListObject(List<HorecaCampaignDto> totalList, List<HorecaCampaignDto> selectBrand){


        List<HorecaCampaignDto> tempObject = new ArrayList<>();

        for (HorecaCampaignDto obj1:totalList) {

            temp=contains(selectBrand,obj1);

            if(temp){
                obj1.setCheck(true);
                tempObject.add(obj1);

            }else{

                tempObject.add(obj1);

            }


        }


        return tempObject;
    }

   /**
    * Compares brand names in upper case, so "Cafe" matches "CAFE". It returns at the first match
    * and returns false for an empty list. Both brand names must be non-null.
    */
   public boolean contains(List<HorecaCampaignDto> temp , HorecaCampaignDto  obj){
        boolean fount=false;
       for (HorecaCampaignDto   list  : temp) {

           if (obj.getBrandName().toUpperCase().equals(list.getBrandName().toUpperCase())){
               fount=true;
               return  fount;
           }
       }
        return fount;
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
        // Uses the position itself as the id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder=null;
        View rowView=null;
        try {

            // Reuses a recycled row and its holder; otherwise it inflates a new row and stores the
            // holder in its tag.
            if(view!=null){
                holder =  (ViewHolder) view.getTag();
                rowView = view;

            }else{
                holder = new ViewHolder();
                rowView = inflater.inflate(R.layout.horeca_item_layout, null, false);
                holder.brandNameTV = (TextView) rowView.findViewById(R.id.brandNameTV);
                holder.animator= (ViewAnimator) rowView.findViewById(R.id.animator);
                holder.brandImageView = (ImageView) rowView.findViewById(R.id.brandImageView);
                holder.categoriesTV = (TextView) rowView.findViewById(R.id.categoriesTV);
                holder.discountPercentageTV = (TextView) rowView.findViewById(R.id.discountPercentageTV);

                rowView.setTag(holder);

            }

            final  HorecaCampaignDto horecaCampaignDto=this.horecaCampaignDtos.get(position);
            holder.brandNameTV.setText(horecaCampaignDto.getBrandName());
            // A discount of 15 shows as "15%".
            holder.discountPercentageTV.setText(horecaCampaignDto.getDiscountPercentage() +"%");



            setBrandImageView(holder.brandImageView,holder.animator,horecaCampaignDto.getBrandImageUrl(),position);
                // The text is cleared first so a recycled row never keeps the previous row's
                // categories. A null category list leaves the label empty without changing its
                // visibility.
                holder.categoriesTV.setText("");
                if(horecaCampaignDto.getCategories()!=null) {
                    if (horecaCampaignDto.getCategories().size() > 0) {
                        int i = 0;
                        for (String s : horecaCampaignDto.getCategories()) {

                            // The first category starts the text and later ones are appended with
                            // ",  ", so ["Beer", "Wine", "Spirits"] becomes "Beer,  Wine,
                            // Spirits".
                            if (i == 0) {
                                categoryTemp =s;
                                i++;
                            } else {
                                categoryTemp =categoryTemp+ ",  " + s;
                            }
                        }

                        holder.categoriesTV.setText(categoryTemp);
                        holder.categoriesTV.setVisibility(View.VISIBLE);
                        categoryTemp="";
                    }else{
                        holder.categoriesTV.setVisibility(View.GONE);
                    }
                  }


                if(horecaCampaignDto.getCheck()) {
                    holder.discountPercentageTV.setTextColor(context.getResources().getColor(R.color.white));
                    holder.discountPercentageTV.setBackgroundColor(context.getResources().getColor(R.color.splash_bg));
                }else{
                    holder.discountPercentageTV.setTextColor(context.getResources().getColor(R.color.splash_bg));
                    holder.discountPercentageTV.setBackgroundColor(Color.TRANSPARENT);
                }



                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The listener receives the campaign with its check state from before the
                        // toggle below.
                        onClickBrandAdapterInterface.onSelectItem(horecaCampaignDto,position);

                        if(horecaCampaignDto.getCheck()) {

                            horecaCampaignDto.setCheck(false);
                            notifyDataSetChanged();
                        }else{
                            horecaCampaignDto.setCheck(true);
                            notifyDataSetChanged();
                        }
                    }
                });


        }catch (Exception e){
            e.printStackTrace();
        }
        return rowView;
    }

    /**
     * Shows animator child 1 while the logo loads and switches to child 0 once Picasso reports
     * success. EmptyCallback does nothing on error, so a failed load leaves child 1 showing. An
     * empty URL shows child 0 at once, and a null URL throws inside the try and is printed.
     */
    public void setBrandImageView(final ImageView brandImageView,final ViewAnimator animator, String brandImageUrl,int position){

        try {

            if (!brandImageUrl.isEmpty() && brandImageUrl.length() >= 1) {

                animator.setDisplayedChild(1);
                // Rows 0 to 5 load with HIGH priority, 6 to 9 with NORMAL, and 10 or later with
                // LOW; for example, position 7 gets NORMAL.
                if(position<=5){
                    Picasso.get().load(brandImageUrl).priority(Picasso.Priority.HIGH).into(brandImageView, new com.squareup.picasso.Callback.EmptyCallback() {
                        @Override
                        public void onSuccess() {

                            animator.setDisplayedChild(0);
                        }
                    });
                }else if(position>5&&position<10){
                    Picasso.get().load(brandImageUrl).priority(Picasso.Priority.NORMAL).into(brandImageView, new com.squareup.picasso.Callback.EmptyCallback() {
                        @Override
                        public void onSuccess() {

                            animator.setDisplayedChild(0);
                        }
                    });

                }else{
                    Picasso.get().load(brandImageUrl).priority(Picasso.Priority.LOW).into(brandImageView, new com.squareup.picasso.Callback.EmptyCallback() {
                        @Override
                        public void onSuccess() {

                            animator.setDisplayedChild(0);
                        }
                    });

                }




            } else {

                animator.setDisplayedChild(0);
            }


        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Appends the newly merged campaigns after the existing ones without checking for brands
     * already present, then redraws.
     */
    public void addBrand(List<HorecaCampaignDto> totalList,List<HorecaCampaignDto> selectBrand){

        try {

             horecaCampaignDtos.addAll(getListObject(totalList,selectBrand));
             notifyDataSetChanged();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Does nothing when the fragment had no activity at construction. A position of 0 or more
     * flips that item's check and puts the same object back at the same index, so the order is
     * kept. A negative position instead clears the check of every item with the same brand name.
     */
    public void changeOnSelectItemBackGroundColor(final HorecaCampaignDto horecaCampaignDto,final int position){

        if(fragmentActivity!=null){
            fragmentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(position>=0){

                        if (horecaCampaignDto.getCheck()) {
                            horecaCampaignDto.setCheck(false);
                            horecaCampaignDtos.remove(position);
                            horecaCampaignDtos.add(position, horecaCampaignDto);
                            notifyDataSetChanged();


                        } else {
                            horecaCampaignDto.setCheck(true);
                            horecaCampaignDtos.remove(position);
                            horecaCampaignDtos.add(position, horecaCampaignDto);
                            notifyDataSetChanged();


                        }

                    }else{

                        removeItemWithoutKnownPosition(horecaCampaignDto);


                    }

                }
            });
        }
    }



    /**
     * Keeps every item in its order and only clears the check on items whose brand name matches
     * case-insensitively (compared in lower case), then refills the list in place and redraws.
     */
    private void removeItemWithoutKnownPosition(HorecaCampaignDto horecaCampaignDto){

        try {

            List<HorecaCampaignDto> temp=new ArrayList<>();

            for (HorecaCampaignDto obj1:horecaCampaignDtos) {

                if(obj1.getBrandName().toLowerCase().equals(horecaCampaignDto.getBrandName().toLowerCase())){
                    obj1.setCheck(false);
                    temp.add(obj1);

                }else{

                    temp.add(obj1);

                }

            }

            horecaCampaignDtos.clear();

            horecaCampaignDtos.addAll(temp);

            notifyDataSetChanged();


        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Caches a row's views so recycled rows are bound without new lookups.
     */
    public static class ViewHolder{
        private ImageView brandImageView;
        private TextView brandNameTV;
        private ViewAnimator animator;
        private TextView discountPercentageTV;
        private TextView categoriesTV;
    }
}
