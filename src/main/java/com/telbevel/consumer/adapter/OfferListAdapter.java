/*
 * Binds a list of offers to rows, one per restaurant, showing its name, rating, price band,
 * cuisines, service styles, deal text, distance from the user and the user's favorite, shortlist
 * and block marks. getView inflates or reuses a row, caches its views in a ViewHolder, fills them
 * from the OfferNew at that position and attaches click handlers that mostly hand work to the
 * owning OffersFragment. The offer list is shared with that fragment and changed in place
 * (visible, favorite and shortlist flags), then notifyDataSetChanged redraws the rows. Favorite
 * producer ids are kept in memory and written back to AppSharedPreference only when an offer's
 * details are opened. Handlers that need a signed-in user open SignupFragment in the HomeActivity
 * container when no user id is stored.
 */
package com.telbevel.consumer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.beanofferResponse.OfferNew;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.fragment.OffersFragment;
import com.telbevel.consumer.fragment.SignupFragment;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.HorizontalListView;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.service.LocationWorker;

import java.util.ArrayList;
import java.util.List;

public class OfferListAdapter extends BaseAdapter {
    /**
     * Held as the Activity passed in; the click handlers cast it to HomeActivity, so the adapter
     * must be built with a HomeActivity.
     */
    private Context context;
    private LayoutInflater inflater;
    private OffersFragment fragment;
    /**
     * Same list object the fragment supplies; row clicks and favorite or shortlist taps change its
     * items in place, and it is passed back whole to callOfferDetail.
     */
    private ArrayList<OfferNew> list;
    /**
     * Holder of the row most recently bound, replaced on every getView call; the click handlers do
     * not read it, so each handler works only from its captured position.
     */
    private ViewHolder holder;
    /**
     * In-memory copy of favorite producer ids; favorite taps add or remove ids here, and it
     * reaches the stored preference only through the offer-details tap.
     */
    private List<String> arrayList;
    private AppSharedPreference preference;
    /**
     * Shared location source; the row shows a distance only once it has a location.
     */
    private LocationWorker locationWorker;
    /**
     * Last dialog built by showPointsOnlyPopUp; stays null until that method runs.
     */
    private AlertDialog alertDialogPoints;

    // Adapter constructor
    public OfferListAdapter(Activity context, ArrayList<OfferNew> list, OffersFragment frag) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        preference = AppSharedPreference.getInstance(context);


        // The stored favorite list may be null, so an empty list is substituted to let later add
        // and remove calls work.
        arrayList = preference.getFavoriteEateriesID();
        if (arrayList == null) {
            arrayList = new ArrayList<String>();
        }

        fragment = frag;

        // The location update is only started here, so rows bound before it completes hide the
        // distance until they are bound again.
        locationWorker = LocationWorker.getInstanceLocationWorker();
        locationWorker.asyncUpdateLocation();

    }

    @Override
    public int getCount() {
        // Row count follows the shared list, so items added to or removed from it show up after
        // notifyDataSetChanged.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Fills one row: reuses convertView and its tagged ViewHolder when given, otherwise inflates a
     * layout and looks up every view once; then every view is set from the offer so a recycled row
     * drops the values of its previous offer, and fresh listeners capturing this position replace
     * the old ones.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (convertView == null) {
            holder = new ViewHolder();

            // The layout is picked only when a row is first created. Recycled rows keep the layout
            // they were inflated with. Widths of at least 540, as reported by TelbevelHelper, use
            // the regular layout.
            if (TelbevelHelper.getDeviceWidth(fragment.getActivity()) >= 540) {
                row = inflater.inflate(R.layout.listview_offers, parent, false);
            } else {
                row = inflater.inflate(R.layout.listview_offers_small_devices, parent, false);
            }

            holder.mLayout = (LinearLayout) row.findViewById(R.id.layoutanim);
            holder.mCoupan = (ImageView) row.findViewById(R.id.imgCoupon);

            holder.mEateryTextView = (TextView) row.findViewById(R.id.tvEatery);
            holder.mPriceCategory = (ImageView) row.findViewById(R.id.tvEateryAmout);
            holder.mDistance = (TextView) row.findViewById(R.id.tvEaterydistance);
            holder.mofferPointsTextView = (TextView) row.findViewById(R.id.tvEateryPrice);
            holder.mdiscountTextView = (TextView) row.findViewById(R.id.tvdiscount);
            holder.mTatLableTextView = (TextView) row.findViewById(R.id.tvTatLable);
            holder.mofferPercentageTextView = (TextView) row.findViewById(R.id.tvEateryDiscount);
            holder.serviceDine = (ImageView) row.findViewById(R.id.ivDine);
            holder.mFavoriteMenu = (ImageView) row.findViewById(R.id.ivFavMenu);
            holder.mFavoriteTop = (ImageView) row.findViewById(R.id.ivFavTop);
            holder.serviceDelivery = (ImageView) row.findViewById(R.id.ivDelivery);
            holder.servicePickUp = (ImageView) row.findViewById(R.id.ivPickUp);
            holder.mpurchangeIcon = (ImageView) row.findViewById(R.id.iv_discount);
            holder.viewOne = (View) row.findViewById(R.id.viewone);
            holder.mCuisnessList = (TextView) row.findViewById(R.id.tvEateryDish);
            holder.viewTwo = (View) row.findViewById(R.id.viewtwo);
            holder.viewDistance = (View) row.findViewById(R.id.viewDistance);
            holder.viewtopView = (View) row.findViewById(R.id.viewTop);
            holder.mBlockEatery = (ImageView) row.findViewById(R.id.ivBlock);
            holder.mdistanceIcon = (ImageView) row.findViewById(R.id.iv_offerDistance);


            holder.mShortlist = (ImageView) row.findViewById(R.id.ivshortlist);
            holder.rlout = (RelativeLayout) row.findViewById(R.id.offerlistview);
            holder.mRatings = (RatingBar) row.findViewById(R.id.ratingBar);
            holder.offerDetails = (LinearLayout) row.findViewById(R.id.layofferDetails);

            holder.listView = (HorizontalListView) row.findViewById(R.id.lv_discountList);
            // Storing the holder as the tag lets recycled rows skip the findViewById lookups.
            row.setTag(holder);


        } else {
            holder = (ViewHolder) row.getTag();
        }

        final OfferNew offer = list.get(position);

        // A new discount image adapter is built on every bind, so the horizontal strip always
        // shows this offer's images rather than the recycled row's.
        DiscountImageAdapter adapter = new DiscountImageAdapter(context, offer.getPpUrl());
        holder.listView.setAdapter(adapter);

        // The coupon button on the first row stays hidden, though still taking its space, until
        // the second tutorial flag is set; all other rows always show it.
        if (position == 0) {
            if (!preference.isTutorialtwo()) {
                holder.mCoupan.setVisibility(View.INVISIBLE);

            } else {
                holder.mCoupan.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mCoupan.setVisibility(View.VISIBLE);
        }
        if (offer.getOfferType().equalsIgnoreCase("POINTSONLY")) {
            holder.mCoupan.setImageResource(R.drawable.ic_offers_coupon);
        } else {
            holder.mCoupan.setImageResource(R.drawable.ic_offers_coupon);
        }

        // The top favorite marker and the divider are shown for favorites here, but the divider is
        // adjusted again by the discount block below.
        if (offer.getProducer().isIsFavorite()) {
            holder.mFavoriteMenu.setImageResource(R.drawable.offers_favorite_active);
            holder.mFavoriteTop.setVisibility(View.VISIBLE);
            holder.viewtopView.setVisibility(View.VISIBLE);
            holder.mFavoriteTop.setImageResource(R.drawable.filter_favorite_icon_active);
        } else {
            holder.mFavoriteMenu.setImageResource(R.drawable.offers_favorite_normal);
            holder.mFavoriteTop.setVisibility(View.GONE);
            holder.viewtopView.setVisibility(View.GONE);
        }
        Logger.error("", "list.get(position).getDiscountProgram()" + list.get(position).getDiscountProgram());
        // The divider ends up visible only when the producer is a favorite and a non-empty
        // discount program exists; a favorite without a discount program gets its divider hidden
        // again in the else branch.
        if (list.get(position).getDiscountProgram() != null && !list.get(position).getDiscountProgram().equalsIgnoreCase("")) {
            holder.mdiscountTextView.setVisibility(View.VISIBLE);
            holder.mdiscountTextView.setText(list.get(position).getDiscountProgram());
            holder.mpurchangeIcon.setVisibility(View.VISIBLE);
            if (offer.getProducer().isIsFavorite()) {
                holder.viewtopView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mdiscountTextView.setVisibility(View.GONE);
            holder.mpurchangeIcon.setVisibility(View.GONE);
            holder.viewtopView.setVisibility(View.GONE);

        }
        // Ratings of zero or below are drawn as an empty bar.
        if (offer.getProducer().getAverageConsumerRating() > 0) {
            holder.mRatings.setRating(Float.valueOf("" + offer.getProducer().getAverageConsumerRating()));
        } else {
            holder.mRatings.setRating(0);
        }
        holder.mEateryTextView.setText(offer.getProducer().getProducerName());
        // "$" to "$$$$" pick one to four dollar icons and a null category shows two; any other
        // string leaves whatever image the view already had.
        if (offer.getProducer().getPriceCategory() != null) {
            if (offer.getProducer().getPriceCategory().equalsIgnoreCase("$")) {
                holder.mPriceCategory.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dollar_one));
            } else if (offer.getProducer().getPriceCategory().equalsIgnoreCase("$$")) {
                holder.mPriceCategory.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dollar_two));
            } else if (offer.getProducer().getPriceCategory().equalsIgnoreCase("$$$")) {
                holder.mPriceCategory.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dollar_three));
            } else if (offer.getProducer().getPriceCategory().equalsIgnoreCase("$$$$")) {
                holder.mPriceCategory.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dollar_four));
            }


        } else {
            holder.mPriceCategory.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dollar_two));
        }

        // The points figure is turned into text by string concatenation, since an int passed to
        // setText would be read as a resource id.
        holder.mofferPointsTextView.setText("" + offer.getPointEarnedOnRedemption());
        if (offer.getOfferType().equalsIgnoreCase("AUTOMATED")) {
            // For automated offers with categories, the names are joined with commas and put in
            // brackets on a second line; for example template "10% off" and categories
            // ["Food","Drinks"] give "10% off\n(Food,Drinks)".
            if (offer.getDiscountCategory() != null && offer.getDiscountCategory().size() > 0) {
                String Category = "";
                for (int i = 0; i < offer.getDiscountCategory().size(); i++) {
                    if (i != offer.getDiscountCategory().size() - 1)
                        Category = Category + offer.getDiscountCategory().get(i) + ",";
                    else
                        Category = Category + offer.getDiscountCategory().get(i);
                }

                holder.mofferPercentageTextView.setText(offer.getManualDealTemplate() + "\n(" + Category + ")");
                try {
                    // From the first "(" to the end, the text is shrunk to 85% and drawn gray; if
                    // the template itself contains "(", the styling begins at that earlier
                    // bracket.
                    SpannableString spannable = new SpannableString(holder.mofferPercentageTextView.getText());
                    spannable.setSpan(new RelativeSizeSpan(0.85f), holder.mofferPercentageTextView.getText().toString().indexOf("("), spannable.length(), 33);
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#606060")), holder.mofferPercentageTextView.getText().toString().indexOf("("), spannable.length(), 0);
                    holder.mofferPercentageTextView.setText(spannable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.mofferPercentageTextView.setText(offer.getManualDealTemplate());
            }


        } else if (offer.getOfferType().equalsIgnoreCase("MANUAL")) {

            holder.mofferPercentageTextView.setText(offer.getManualDealTemplate());

        } else if (list.get(position).getOfferType().equalsIgnoreCase("POINTSONLY")) {
            holder.mofferPercentageTextView.setText(offer.getManualDealTemplate());
        }

        // Points-only offers use the dark text color and all other types use blue.
        if (offer.getOfferType().equalsIgnoreCase("POINTSONLY")) {
            holder.mofferPercentageTextView.setTextColor(context.getResources().getColor(R.color.txt_dark));

        } else {
            holder.mofferPercentageTextView.setTextColor(context.getResources().getColor(R.color.manual_automated_blue));
        }

        // The distance icon, label and divider are shown only when a location exists and its
        // latitude is not zero; otherwise all three are hidden.
        if (locationWorker.getLocation() != null) {
            holder.mdistanceIcon.setVisibility(View.VISIBLE);
            holder.mDistance.setVisibility(View.VISIBLE);
            holder.viewDistance.setVisibility(View.VISIBLE);
            if (("" + locationWorker.getLatitude() == null)
                    || locationWorker.getLatitude() == 0) {
                holder.viewDistance.setVisibility(View.GONE);
                holder.mdistanceIcon.setVisibility(View.GONE);
                holder.mDistance.setVisibility(View.GONE);
            } else {
                // The user's point goes first in each pair because distance takes both latitudes
                // before both longitudes.
                double dist = distance(locationWorker.getLatitude(),
                        offer.getProducer().getProducerLatitude(),
                        locationWorker.getLongitude(),
                        offer.getProducer().getProducerLongitude());
                // Kilometres are shown with two decimals, for example 111.1695 becomes "111.17
                // km".
                holder.mDistance.setText(String.format("%.2f", dist) + " km");
            }
        } else {
            holder.viewDistance.setVisibility(View.GONE);
            holder.mdistanceIcon.setVisibility(View.GONE);
            holder.mDistance.setVisibility(View.GONE);
        }

        if (offer.getProducer().getCuisines() != null) {
            // Each cuisine is followed by ", " and the text is cut at the last comma;
            // ["Thai","Indian"] builds "Thai, Indian, " and shows "Thai, Indian".
            String Category = "";
            for (int i = 0; i < offer.getProducer().getCuisines().size(); i++) {
                Category = Category + offer.getProducer().getCuisines().get(i) + ", ";
                Logger.error("", "Cuisine" + offer.getProducer().getCuisines().get(i));
            }

            try {
                // Clearing first matters for an empty cuisine list: the cut then uses index -1 and
                // throws, the catch swallows it, and the row is left blank instead of keeping the
                // recycled text.
                holder.mCuisnessList.setText("");
                holder.mCuisnessList.setText(Category.substring(0, Category.lastIndexOf(",")
                ));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (offer.getProducer().getServiceStyle() != null) {
            // Each service style found in the string shows its icon; viewOne separates dine-in
            // from delivery and viewTwo goes before pick-up when either earlier icon is shown, so
            // "Dine in, Pick up" shows viewTwo but not viewOne.
            if (offer.getProducer().getServiceStyle().contains("Dine in")) {
                holder.serviceDine.setVisibility(View.VISIBLE);
                holder.serviceDine.setImageResource(R.drawable.offers_dine_in_icon);
            } else {
                holder.serviceDine.setVisibility(View.GONE);
            }
            if (offer.getProducer().getServiceStyle().contains("Delivery")) {
                if (offer.getProducer().getServiceStyle().contains("Dine in")) {
                    holder.viewOne.setVisibility(View.VISIBLE);
                } else {
                    holder.viewOne.setVisibility(View.GONE);
                }

                holder.serviceDelivery.setVisibility(View.VISIBLE);
                holder.serviceDelivery.setImageResource(R.drawable.offers_delivery_icon);
            } else {
                holder.viewOne.setVisibility(View.GONE);
                holder.serviceDelivery.setVisibility(View.GONE);
            }
            if (offer.getProducer().getServiceStyle().contains("Pick up")) {

                if (offer.getProducer().getServiceStyle().contains("Dine in")
                        || offer.getProducer().getServiceStyle().contains("Delivery")) {
                    holder.viewTwo.setVisibility(View.VISIBLE);
                } else {
                    holder.viewTwo.setVisibility(View.GONE);
                }
                holder.servicePickUp.setVisibility(View.VISIBLE);
                holder.servicePickUp.setImageResource(R.drawable.offers_pick_up_icon);
            } else {
                holder.viewTwo.setVisibility(View.GONE);
                holder.servicePickUp.setVisibility(View.GONE);
            }

        }

        if (offer.getProducer().isShortlisted()) {
            holder.mShortlist.setImageResource(R.drawable.offers_shortlist_activepin);

        } else {
            holder.mShortlist.setImageResource(R.drawable.offers_shortlist_normalpin);
        }
        if (offer.getProducer().isBlocked()) {
            holder.mBlockEatery.setImageResource(R.drawable.offers_cancel_active);
        } else {
            holder.mBlockEatery.setImageResource(R.drawable.offers_cancel_normal);
        }

        // Coupon tap: without a stored user id it opens sign-up; with one it needs a positive
        // count from the fragment (otherwise the timeout popup shows) and an unblocked producer
        // (otherwise a toast).
        holder.mCoupan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((HomeActivity) context).setBackButtonVisibility(true);

                if (preference.getUserId() == null || preference.getUserId().equalsIgnoreCase("")) {

                    FragmentTransaction fragmentTransaction = ((HomeActivity) context).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.containerFull, new SignupFragment());
                    fragmentTransaction.addToBackStack("signin");
                    fragmentTransaction.commit();

                } else {
                    if (fragment.getCount() > 0) {

                        if (!list.get(position).getProducer().isBlocked()) {

                            // The global selection flag is set before the call, so further coupon
                            // taps in any row skip the selection while it stays true.
                            if (!AppConstant.OFFER_SELECTION) {
                                AppConstant.OFFER_SELECTION = true;
                                fragment.callSelectedOption(list.get(position));
                            }

                        } else {
                            Toast.makeText(context, context.getResources()
                                    .getString(R.string.thiseateryhasbeenblockedbyyouKindlyunblockittocarryon), Toast.LENGTH_SHORT)
                                    .show();
                        }

                    } else {
                        fragment.showTimeoutPopup();
                    }
                }


            }
        });

        // The expanded panel and highlighted background follow the offer's visible flag; a
        // collapsed offer resets the background only when the reused row still had its panel open.
        if (offer.isVisible()) {
            TelbevelHelper.setImageBackground(holder.rlout, context, R.drawable.offer_cell_selected);
            holder.mLayout.setVisibility(View.VISIBLE);
        } else {
            if (holder.mLayout.getVisibility() == View.VISIBLE) {
                TelbevelHelper.setImageBackground(holder.rlout, context, R.drawable.offers_cell_9patch);
                holder.mLayout.setVisibility(View.GONE);
            }
        }

        // Tapping a row toggles its panel; opening one closes every other, so at most one offer is
        // expanded, for example tapping row 2 while row 0 is open leaves only row 2 open.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).isVisible()) {
                    list.get(position).setVisible(false);
                    OfferListAdapter.this.notifyDataSetChanged();

                } else {
                    list.get(position).setVisible(true);
                    for (int i = 0; i < list.size(); i++) {
                        if (i != position) {
                            list.get(i).setVisible(false);
                        }
                    }
                    OfferListAdapter.this.notifyDataSetChanged();
                }
            }
        });

        holder.offerDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The in-memory favorite ids are saved before moving to the details screen, the
                // one place this adapter writes them back.
                if (arrayList != null)
                    preference.setFavoriteEateriesID(arrayList);
                fragment.callOfferDetail(position, list, list.get(position));
            }
        });

        holder.mFavoriteMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favorite tap needs a connection and an unblocked producer; a signed-in user gets
                // the id added or removed locally and the flag flipped before the fragment is
                // told, and a user without an id is sent to sign-up.
                if (CheckConnection.isConnected()) {
                    try {
                        if (!list.get(position).getProducer().isBlocked()) {

                            if (!list.get(position).getProducer().isIsFavorite()) {
                                if (preference.getUserId() == null || preference.getUserId().equalsIgnoreCase("")) {

                                    FragmentManager fragmentManager = ((HomeActivity) context).getSupportFragmentManager();
                                    fragmentManager.beginTransaction();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.replace(R.id.containerFull, new SignupFragment());
                                    fragmentTransaction.addToBackStack("signin");
                                    fragmentTransaction.commit();
                                } else {
                                    if (arrayList != null) {
                                        arrayList.add(list.get(position).getProducer().getProducerId());

                                    } else {
                                        // Reached only if arrayList became null; the stored list
                                        // is read again, which itself may be null.
                                        arrayList = preference.getFavoriteEateriesID();
                                        arrayList.add(list.get(position).getProducer().getProducerId());
                                    }
                                    list.get(position).getProducer().setIsFavorite(true);
                                    fragment.addToFavoriteEatry(list.get(position), position);
                                }

                            } else {
                                if (preference.getUserId() == null || preference.getUserId().equalsIgnoreCase("")) {
                                    FragmentManager fragmentManager = ((HomeActivity) context).getSupportFragmentManager();
                                    fragmentManager.beginTransaction();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.replace(R.id.containerFull, new SignupFragment());
                                    fragmentTransaction.addToBackStack("signin");
                                    fragmentTransaction.commit();
                                } else {
                                    if (arrayList != null) {
                                        arrayList.remove(list.get(position).getProducer().getProducerId());
                                    } else {
                                        arrayList = preference.getFavoriteEateriesID();
                                        arrayList.remove(list.get(position).getProducer().getProducerId());
                                    }
                                    list.get(position).getProducer().setIsFavorite(false);
                                    fragment.removeFavoriteEatary(list.get(position), position);
                                }

                            }
                            // Redraws the rows so the heart and the top favorite marker match the
                            // new flag; it also runs on the sign-up path, where nothing changed.
                            OfferListAdapter.this.notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, context.getResources()
                                    .getString(R.string.thiseateryhasbeenblockedbyyouKindlyunblockittocarryon), Toast.LENGTH_SHORT)
                                    .show();
                        }

                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.pleaseEnableInternetConnectionMsg),
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        holder.mBlockEatery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Block tap needs a connection and a signed-in user; a blocked producer is
                // unblocked at once, while blocking first asks for confirmation.
                if (CheckConnection.isConnected()) {
                    if (preference.getUserId() == null || preference.getUserId().equalsIgnoreCase("")) {
                        FragmentManager fragmentManager = ((HomeActivity) context).getSupportFragmentManager();
                        fragmentManager.beginTransaction();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.containerFull, new SignupFragment());
                        fragmentTransaction.addToBackStack("signin");
                        fragmentTransaction.commit();
                    } else {

                        if (list.get(position).getProducer().isBlocked()) {

                            fragment.UnblockEatery(list.get(position), position);
                        } else {
                            showBlockEateryPopUp(list.get(position).getProducer().getProducerName(),
                                    list.get(position).getProducer().getProducerId(), position);

                        }

                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.pleaseEnableInternetConnectionMsg),
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        holder.mShortlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shortlist flag is flipped locally before the fragment receives "add" or
                // "remove", which matches the new state; blocked producers only get a toast.
                if (!list.get(position).getProducer().isBlocked()) {

                    if (list.get(position).getProducer().isShortlisted()) {
                        list.get(position).getProducer().setShortlisted(false);
                        fragment.setshortlistedOffer(list.get(position), "remove");
                    } else {
                        list.get(position).getProducer().setShortlisted(true);
                        fragment.setshortlistedOffer(list.get(position), "add");
                    }
                } else {
                    Toast.makeText(context, context.getResources()
                            .getString(R.string.thiseateryhasbeenblockedbyyouKindlyunblockittocarryon), Toast.LENGTH_SHORT)
                            .show();
                }

            }
        });
        holder.mTatLableTextView.setText(list.get(position).getProducer().getTatLabel());

        // Fonts are applied on every bind, including to rows that already have them.
        AppTypeFace appTypeFace = AppTypeFace.getInstance(context);
        ((TextView) row.findViewById(R.id.tvEatery)).setTypeface(appTypeFace.getRobotoMediumTypeface());
        ((TextView) row.findViewById(R.id.tvTatLable)).setTypeface(appTypeFace.getRobotoLightTypeface());
        ((TextView) row.findViewById(R.id.tvEateryDiscount)).setTypeface(appTypeFace.getRobotoMediumTypeface());
        ((TextView) row.findViewById(R.id.tvEateryPrice)).setTypeface(appTypeFace.getRobotoLightTypeface());
        ((TextView) row.findViewById(R.id.tvEateryDish)).setTypeface(appTypeFace.getRobotoLightTypeface());
        ((TextView) row.findViewById(R.id.tvEaterydistance)).setTypeface(appTypeFace.getRobotoLightTypeface());

        // Passes the five tappable child views to ClickGuard; the row itself is not included.
        ClickGuard.guard(holder.mShortlist, holder.mBlockEatery, holder.mFavoriteMenu, holder.offerDetails, holder.mCoupan);
        return row;
    }

    /**
     * Shows a confirmation dialog that cannot be cancelled with Back or by touching outside, so
     * only Block or Cancel closes it.
     */
    private void showBlockEateryPopUp(String producerName, final String producerID, final int pos) {

        final Dialog dialog = new Dialog(context, R.style.transparent_background_dialog);

        final View dialogView = View.inflate(context, R.layout.dialog_block_offer, null);
        dialog.setCancelable(false);

        dialog.setContentView(dialogView);
        ((TextView) dialogView.findViewById(R.id.text_message)).setText("from '" + producerName + "'");
        ((TextView) dialogView.findViewById(R.id.text_message)).setTypeface(AppTypeFace.getInstance(context).getRobotoRegularTypeface());
        ((TextView) dialogView.findViewById(R.id.tvHeader)).setTypeface(AppTypeFace.getInstance(context).getRobotoMediumTypeface());
        ((TextView) dialogView.findViewById(R.id.tv_message_bottom)).setTypeface(AppTypeFace.getInstance(context).getRobotoRegularTypeface());

        Button btnBlock = (Button) dialogView.findViewById(R.id.btnBlock);
        btnBlock.setTypeface(AppTypeFace.getInstance(context).getRobotoMediumTypeface());
        btnBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The offer is read from the list at dismissal time by position, so the item that
                // sits at pos when Block is pressed is the one sent.
                fragment.blockEatery(list.get(pos), pos);
                dialog.dismiss();
            }
        });
        Button btnCancel = (Button) dialogView.findViewById(R.id.btncancel);
        btnCancel.setTypeface(AppTypeFace.getInstance(context).getRobotoRegularTypeface());
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Returns the adapter's own list object, so changes made through it are the ones the details
     * tap writes back.
     */
    public List<String> getFavoriteEateriesID() {
        return arrayList;
    }


    /**
     * Null until showPointsOnlyPopUp has run; afterwards the most recent points dialog.
     */
    public AlertDialog getalAlertDialog() {
        return alertDialogPoints;
    }

    /**
     * Builds the points-only dialog, gives it to the fragment through setPointsPopup, then shows
     * it; OK passes the offer to callSelectedOption.
     */
    @SuppressLint("NewApi")
    private void showPointsOnlyPopUp(final OfferNew model) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.app_dialog_theme);
        builder.setTitle("Points only Option");
        // Set up the input
        final View dialogView = View.inflate(context, R.layout.dialog_points_only_offer, null);

        ((TextView) dialogView.findViewById(R.id.tvheader)).setTypeface(AppTypeFace.getInstance(context).getRobotoBoldTypeface());
        ((TextView) dialogView.findViewById(R.id.text_message1)).setTypeface(AppTypeFace.getInstance(context).getRobotoRegularTypeface());
        ((TextView) dialogView.findViewById(R.id.text_message2)).setTypeface(AppTypeFace.getInstance(context).getRobotoLightTypeface());


        // Set up the buttons
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fragment.callSelectedOption(model);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setView(dialogView);
        alertDialogPoints = builder.create();
        fragment.setPointsPopup(alertDialogPoints);
        // The dialog must be shown before its buttons are changed, because AlertDialog creates
        // them only when first shown and getButton returns null before then.
        alertDialogPoints.show();
        ((Button) (alertDialogPoints.getButton(DialogInterface.BUTTON_POSITIVE))).setTextSize(16);
        // The Cancel button is added to the builder and then hidden, so OK or Back are the ways
        // the user leaves.
        alertDialogPoints.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);

        // On KitKat and older the window background is made fully transparent.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            alertDialogPoints.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }

    /**
     * Converts degrees to radians, for example 180 becomes π.
     */
    private static double ToRadians(double d) {
        return d * Math.PI / 180.0d;
    }

    /**
     * Great-circle (haversine) distance in kilometres; both latitudes come before both longitudes,
     * unlike the usual lat, lon pairing.
     */
    public double distance(double lat1, double lat2, double lon1,
                           double lon2) {
        // Each argument is turned to text and parsed back, which gives the same double value.
        double dLat = ToRadians(Double.parseDouble(String.valueOf(lat2)) - Double.parseDouble(String.valueOf(lat1)));
        double dLon = ToRadians(Double.parseDouble(String.valueOf(lon2)) - Double.parseDouble(String.valueOf(lon1)));

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat1)))) * Math.cos(ToRadians(Double.parseDouble(String.valueOf(lat2)))) *
                        Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // c is the central angle in radians between the two points.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // 3958.75 is the radius used, in miles, and 1609 converts miles to metres; two points one
        // degree of latitude apart give c ≈ 0.0174533, about 69.09 miles or 111169.5 m, so 111.17
        // km is returned.
        double d = (3958.75 * c) * 1609;

        return Double.valueOf(d) / 1000;

    }

    /**
     * Same conversion as ToRadians, as an instance method.
     */
    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    /**
     * Turns radians into degrees, for example π becomes 180.
     */
    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    /**
     * Keeps the views of one inflated row so later binds of that row need no lookups; the outer
     * adapter reads these private fields directly, as Java lets an outer class use a nested
     * class's private members.
     */
    public static class ViewHolder {
        private LinearLayout mLayout, offerDetails;
        private ImageView mCoupan, mdistanceIcon;
        private TextView mEateryTextView, mCuisnessList;
        private TextView mofferPointsTextView, mdiscountTextView, mofferPercentageTextView, mTatLableTextView, mDistance;
        private ImageView mFavoriteMenu, mFavoriteTop, mpurchangeIcon, mBlockEatery, mPriceCategory;
        private RatingBar mRatings;
        private ImageView serviceDine, serviceDelivery, servicePickUp, mShortlist;
        private RelativeLayout rlout;
        private View viewOne, viewTwo, viewDistance, viewtopView;
        private HorizontalListView listView;
    }


}
