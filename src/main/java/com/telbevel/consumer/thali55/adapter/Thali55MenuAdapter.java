/*
 * Renders thali menu cards with a count picker and keeps the order total within the user's
 * credits. addMenu supplies a copy of the menu list and a sold-out flag that applies to every
 * card. Binding builds each card from its Thali55Menu: item text views, colors, price, veg icon
 * and a radial gradient background. When not sold out, a picker change stores the new count in the
 * model, then valid sums count times price over all items and either reports the increment or
 * reports insufficient funds and rolls the count back. setUserCredits and setListener must be
 * called before any picker change, since valid reads both.
 */
package com.telbevel.consumer.thali55.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.customview.ElegantNumberButton;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.thali55.responsebean.Thali55Menu;

import java.util.ArrayList;
import java.util.List;

public class Thali55MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so the list shows no cards before addMenu.
     */
    private List<Thali55Menu> thaliMenuDtoList = new ArrayList<>();
    private Activity activity;
    private Resources resources;
    private OnAddThaliListener onAddThaliListener;
    /**
     * Upper bound on the order total; it stays 0 until set, which rejects any positive total.
     */
    private float userCredits;
    /**
     * One flag for the whole list: either all cards show sold out or all show pickers.
     */
    private boolean soldOut;
    private GradientDrawable gradientDrawable;


    public Thali55MenuAdapter(Activity activity) {
        this.activity = activity;
        this.resources = activity.getResources();
    }

    public void setUserCredits(float credits) {
        this.userCredits = credits;
    }

    public void setListener(OnAddThaliListener listener) {
        this.onAddThaliListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.thali55_menu_item_with_sweet_layout, viewGroup, false);
        return new ViewHolderWithSweet(view);    }

    @Override
    public int getItemCount() {
        return thaliMenuDtoList.size();
    }

    public void addMenu(List<Thali55Menu> thaliMenuList, boolean soldOut) {
        // The list is copied but the Thali55Menu objects are shared, so count changes made here
        // are visible to the caller.
        this.thaliMenuDtoList = new ArrayList<>(thaliMenuList);
        this.soldOut = soldOut;
        notifyDataSetChanged();
    }

    public void clear() {
        // Clears only the adapter's own copy.
        this.thaliMenuDtoList.clear();
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolderWithSweet) {
            final ViewHolderWithSweet viewHolder = (ViewHolderWithSweet) holder;
            // Cleared first and replaced at the end of binding with this item's gradient.
            viewHolder.frameLayoutMenu.setBackgroundDrawable(null);
            Thali55Menu menu = thaliMenuDtoList.get(position);
            // A recycled holder still holds the text views of its previous item, so they are
            // removed before adding this item's lines.
            viewHolder.menuContainer.removeAllViews();
            for(String str : menu.getMenuItems()){
                viewHolder.menuContainer.addView(getMenuTv(str,menu.getTextColor()));
            }
            viewHolder.lineImageView.setBackgroundColor(menu.getTextColor());
            viewHolder.tvTitle.setText(menu.getLabel());
            viewHolder.tvTitle.setTextColor(menu.getTextColor());
            viewHolder.tvPrice.setText(resources.getString(R.string.rupee_symbol,TelbevelHelper.decimalFormatter(menu.getPrice())));

            if (menu.isVeg()) {
                viewHolder.tvLabel.setCompoundDrawablesWithIntrinsicBounds(TelbevelHelper.getDrawableFromSvg(activity, R.drawable.ic_veg), null, null, null);
            } else {
                viewHolder.tvLabel.setCompoundDrawablesWithIntrinsicBounds(TelbevelHelper.getDrawableFromSvg(activity, R.drawable.ic_non_veg), null, null, null);
            }
            viewHolder.tvLabel.setText(menu.getLabel());
            if (soldOut) {
                viewHolder.ivSold.setImageDrawable(TelbevelHelper.getDrawableFromSvg(activity,R.drawable.soldout_icon));
                viewHolder.ivSold.setVisibility(View.VISIBLE);
                viewHolder.thaliCountNumberPicker.setVisibility(View.GONE);
            } else {
                viewHolder.ivSold.setVisibility(View.GONE);
                viewHolder.thaliCountNumberPicker.setVisibility(View.VISIBLE);
                // The picker allows counts from 0 to 99.
                viewHolder.thaliCountNumberPicker.setRange(0, 99);
                viewHolder.thaliCountNumberPicker.setOnValueChangeListener(new ElegantNumberButton.OnValueChangeListener() {
                    @Override
                    public void onValueChange(ElegantNumberButton view, int oldValue, int newValue) {
                        // Uses the position captured at bind time; the count is stored before
                        // valid runs, so the sum includes the new value.
                        thaliMenuDtoList.get(position).setCount(newValue);
                        valid(thaliMenuDtoList, position, viewHolder.thaliCountNumberPicker, oldValue);
                    }
                });
                // Shows the count stored in the model, so counts survive rebinding.
                viewHolder.thaliCountNumberPicker.setNumber(String.valueOf(menu.getCount()));
            }

            viewHolder.frameLayoutMenu.setBackgroundDrawable(getGradientDrawable(menu.getBackgroundDrawable()));
        }
    }

    /**
     * Builds a new drawable on each bind, with a 10 px corner radius and a 1200 px gradient
     * radius.
     */
    private GradientDrawable getGradientDrawable(int drawables[]){
        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                drawables);
        gradientDrawable.setCornerRadius(10);
        gradientDrawable.setGradientRadius(1200);
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        return gradientDrawable;
    }

    private TextView getMenuTv(String item,int textColor){

        // Inflated with no parent, so the root's XML layout params are dropped and the container
        // applies its defaults on addView.
        TextView menuTv = (TextView) LayoutInflater.from(activity).inflate(R.layout.menu_textview,null,false);
        menuTv.setTypeface(AppTypeFace.getInstance(activity).getRobotoRegularTypeface());
        menuTv.setText(item);
        menuTv.setTextColor(textColor);
        return menuTv;
    }

    /**
     * currentValue is the picker's old value. Example: credits 200 and two items at 80 and 50 with
     * counts 1 and 1 give 130; raising the first to 2 gives 210, which exceeds 200, so
     * insufficientAmount fires and both the picker and the stored count go back to 1.
     */
    private synchronized void valid(List<Thali55Menu> list, int position, ElegantNumberButton button, int currentValue) {
        float sumMenuItemPrize = 0.0F;
        for (Thali55Menu thali55MenuDto : list) {
            sumMenuItemPrize = sumMenuItemPrize + (thali55MenuDto.getCount() * thali55MenuDto.getPrice());
        }
        // A total equal to the credits is still accepted.
        if (sumMenuItemPrize > userCredits) {
            onAddThaliListener.insufficientAmount();
            button.setNumber(String.valueOf(currentValue));
            // The stored count returns to the picker's old value.
            list.get(position).setCount(currentValue);
        } else {
            onAddThaliListener.incrementThali(position, list.get(position));
        }
    }

    /**
     * Holder for the single card layout used for every row.
     */
    protected static class ViewHolderWithSweet extends RecyclerView.ViewHolder {
        protected View lineImageView;
        protected TextView tvTitle;
        protected TextView tvLabel;
        protected ElegantNumberButton thaliCountNumberPicker;
        protected TextView tvPrice;
        protected ImageView ivSold;
        protected FrameLayout frameLayoutMenu;
        protected LinearLayout menuContainer;

        public ViewHolderWithSweet(View view) {
            super(view);
            lineImageView = view.findViewById(R.id.line_view);
            tvTitle = view.findViewById(R.id.tv_title);
            thaliCountNumberPicker = view.findViewById(R.id.increment_thali_number);
            tvLabel = view.findViewById(R.id.tv_label);
            tvPrice = view.findViewById(R.id.tv_price);
            ivSold = view.findViewById(R.id.iv_sold);
            frameLayoutMenu = view.findViewById(R.id.fl_menu);
            menuContainer = view.findViewById(R.id.menu_ll);

            tvTitle.setTypeface(AppTypeFace.getInstance(TelbevelApplication.getmContext()).
                    getHelveticaRoundedTypeFace());
            // This default color is replaced in each bind by the menu's own text color.
            tvTitle.setTextColor(ContextCompat.getColor(TelbevelApplication.getmContext(), R.color.today_font_color));
            tvTitle.setTextColor(ContextCompat.getColor(TelbevelApplication.getmContext(), R.color.today_font_color));

            tvPrice.setTypeface(AppTypeFace.getInstance(TelbevelApplication.getmContext()).getHelveticaRoundedTypeFace());
        }
    }

    /**
     * Gets accepted count changes and reports of totals that exceed the credits.
     */
    public interface OnAddThaliListener {
        void incrementThali(int position, Thali55Menu thali55MenuDto);

        void insufficientAmount();
    }

}
