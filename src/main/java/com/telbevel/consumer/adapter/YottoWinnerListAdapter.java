/*
 * Shows a list of finished Yotto draws, one row per YottoList entry, with the draw's name,
 * description, end date and image, plus the first winner's name, location and round profile
 * picture. getView reuses rows through a ViewHolder kept as the row's tag. It fills the row from
 * the list and hands the draw image to setImageView, which switches a ViewAnimator between a
 * loading child and the image. Tapping the draw image asks the owning YottoWinnerFragment to show
 * it full size, and tapping the winner picture puts a ScaleImageViewFragment into containerFull.
 * addMoreWinners and clearViews change the list the constructor received and then refresh the list
 * view.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.beanyotto.YottoList;
import com.telbevel.consumer.beanyotto.YottoWinners;
import com.telbevel.consumer.camera.PicassoCircleTransform;
import com.telbevel.consumer.fragment.ScaleImageViewFragment;
import com.telbevel.consumer.fragment.YottoWinnerFragment;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Adapter class for Yotto Winner List
 */
public class YottoWinnerListAdapter extends BaseAdapter {
    /**
     * CONTEXT
     */
    private WeakReference<FragmentActivity> weakReferenceContext;

    /**
     * LAYOUT INFLATER
     */
    private LayoutInflater inflater;

    /**
     * ARRAYLIST OF YOTTOS
     */
    private ArrayList<YottoList> myottoList;

    /**
     * APPTYPEFACE FONTS
     */
    private AppTypeFace mApptypeface;

    /**
     * Used to show a full draw image and to reach its activity's fragment manager. It is held
     * strongly, unlike the activity.
     */
    private YottoWinnerFragment fragment;

    /**
     * CONSTRUCTOR TO INITIALISE VALUES
     */
    public YottoWinnerListAdapter(FragmentActivity c, ArrayList<YottoList> myYotto, YottoWinnerFragment fragment) {
        // The activity is held weakly, but it is read twice in the constructor, so it must still
        // be alive when the adapter is built.
        this.weakReferenceContext = new WeakReference<>(c);
        // The list is stored by reference, so addMoreWinners and clearViews change the caller's
        // list as well.
        this.myottoList = myYotto;
        this.fragment = fragment;


        inflater = (LayoutInflater) weakReferenceContext.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mApptypeface = AppTypeFace.getInstance(weakReferenceContext.get());
    }

    @Override
    public int getCount() {
        return myottoList.size();
    }

    @Override
    public Object getItem(int position) {
        return myottoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when rows are added or the list is cleared.
        return position;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {

        final ViewHolder holder;
        // Any exception while binding is printed, and the row is returned as far as it was filled.
        try {

            if (row != null) {
                // A recycled row already carries the holder attached when it was inflated, so no
                // view lookups are repeated.
                holder = (ViewHolder) row.getTag();
            } else {
                holder = new ViewHolder();
                row = inflater.inflate(R.layout.yotto_winner_list, parent, false);
                holder.tv_yottoName = (TextView) row.findViewById(R.id.tv_yotto_name);
                holder.tv_yottoDesc = (TextView) row.findViewById(R.id.tv_yotto_description);
                holder.tv_date = (TextView) row.findViewById(R.id.tv_yottoDate);
                holder.ivYotto = (ImageView) row.findViewById(R.id.iv_yotto);
                holder.iv_user = (ImageView) row.findViewById(R.id.iv_yotto_winner);
                holder.tv_userAddress = (TextView) row.findViewById(R.id.tv_winner_address);
                holder.tv_userName = (TextView) row.findViewById(R.id.tv_winnerName);
                holder.viewAnimator = (ViewAnimator) row.findViewById(R.id.animator);


                // Fonts are set only when a row is inflated, because a recycled row keeps them.
                holder.tv_date.setTypeface(mApptypeface.getRobotoRegularTypeface());
                holder.tv_yottoDesc.setTypeface(mApptypeface.getRobotoRegularTypeface());
                holder.tv_yottoName.setTypeface(mApptypeface.getRobotoRegularTypeface());
                holder.tv_userAddress.setTypeface(mApptypeface.getRobotoRegularTypeface());
                holder.tv_userName.setTypeface(mApptypeface.getRobotoLightTypeface());
                row.setTag(holder);

            }


            final YottoList winnerData = myottoList.get(position);

            holder.tv_yottoName.setText(winnerData.getName());
            holder.tv_yottoDesc.setText(winnerData.getDesc());
            // An end date that getDate cannot split or parse is shown as blank.
            holder.tv_date.setText(getDate(winnerData.getBidEndDate()));
            // firstWinner is null when the winners list is null or empty. The name is then blanked
            // and the profile picture keeps its placeholder.
            final YottoWinners firstWinner = winnerData.getYottoWinners() != null && !winnerData.getYottoWinners().isEmpty() ? winnerData.getYottoWinners().get(0) : null;
            holder.tv_userAddress.setText("");
            if (winnerData.getYottoWinners() != null) {
                try {
                    // Inside its own try, so a missing first winner only skips the address. The
                    // address is blanked first, so a recycled row does not keep its previous text.
                    holder.tv_userAddress.setText(winnerData.getYottoWinners().get(0).getLocName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The name is set on every bind, blank when there is no winner, so recycled rows do
            // not show a stale name.
            holder.tv_userName.setText(firstWinner != null ? firstWinner.getUsername() : "");

            setImageView(holder.ivYotto, holder.viewAnimator, winnerData.getImgURL(), position);
            // With no winner, Picasso gets a null path, which starts no request and shows the
            // placeholder instead.
            Picasso.get().load(firstWinner != null ? firstWinner.getProfilePicURL() : null).transform(new PicassoCircleTransform()).placeholder(R.drawable.settings_personal_icon).into(holder.iv_user, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {

                }

                public void onException() {

                }


            });

            // Listeners are set on every bind so that they capture this row's data and replace
            // those from the row's earlier use.
            holder.ivYotto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.showFullImage(winnerData.getImgURL());
                }
            });

            holder.iv_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the viewer only when a profile picture URL exists. The fragment gets
                    // "fragment"="UPLOAD" and the picture URL as "img".
                    if (firstWinner != null && firstWinner.getProfilePicURL() != null) {
                        ScaleImageViewFragment newFragment = new ScaleImageViewFragment();
                        FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                        Bundle extras = new Bundle();
                        extras.putString("fragment", "UPLOAD");
                        extras.putString("img", winnerData.getYottoWinners().get(0).getProfilePicURL());
                        newFragment.setArguments(extras);

                        // replace takes the place of whatever is in containerFull. commit runs the
                        // change later, not at once.
                        fragmentManager.beginTransaction().replace(R.id.containerFull, newFragment).commit();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }

    /**
     * CONVERT ISO 8601 TIMESTAMP TO DISPLAY DATE, EMPTY IF IT CANNOT BE PARSED
     */
    private String getDate(String iso8601string) {
        // Splits the timestamp at 'T' and at the first '+'. With no 'T' or no '+', indexOf returns
        // -1 and substring throws, so a null value or one ending in 'Z' gives the empty string.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String s = "";

        try {
            String date = iso8601string.substring(0, iso8601string.indexOf("T"));
            String time = iso8601string.substring(iso8601string.indexOf("T") + 1, iso8601string.indexOf("+"));

            Date d = formatter.parse(date + " " + time);

            // Formats the parsed date as day, short month name and year, using the default locale.
            SimpleDateFormat formatoutput = new SimpleDateFormat("dd MMM yyyy");
            s = formatoutput.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }

    /**
     * Holds the views found once at inflation so that binding a recycled row does not search the
     * layout again.
     */
    public static class ViewHolder {

        private TextView tv_yottoName;
        private TextView tv_yottoDesc;
        private TextView tv_date;
        private TextView tv_userAddress;
        private TextView tv_userName;
        private ImageView ivYotto;
        private ImageView iv_user;
        private ViewAnimator viewAnimator;
    }

    /**
     * SETIMAGE IN IMAGEVIEW WITH ANIMATION AND LOADING
     */
    public void setImageView(final ImageView img, final ViewAnimator animator, String imgUrl, int count) {
        try {
            if (imgUrl == null || imgUrl.isEmpty()) {
                // Child 0 is the image and child 1 the loading view. With no URL the image view is
                // cleared and shown, with no load started.
                Picasso.get().cancelRequest(img);
                img.setImageDrawable(null);
                animator.setDisplayedChild(0);
            } else {
                // Child 1 stays visible until a load succeeds. EmptyCallback ignores errors, so a
                // failed load leaves the loading view showing.
                animator.setDisplayedChild(1);
                // earlier rows load with higher priority
                if (count <= 5) {
                    Picasso.get().load(imgUrl).priority(Picasso.Priority.HIGH).into(img, new Callback.EmptyCallback() {

                        @Override
                        public void onSuccess() {
                            animator.setDisplayedChild(0);
                        }
                    });
                } else if (count > 5 && count < 10) {
                    Picasso.get().load(imgUrl).priority(Picasso.Priority.NORMAL).into(img, new Callback.EmptyCallback() {

                        @Override
                        public void onSuccess() {
                            animator.setDisplayedChild(0);
                        }
                    });
                } else {
                    // Position 10 and above loads at low priority.
                    Picasso.get().load(imgUrl).priority(Picasso.Priority.LOW).into(img, new Callback.EmptyCallback() {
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
     * @param winnerDataList ARRAYLIST OF WINNERS
     *                       ADD MORE WINNERS TO EXISTING ARRAYLIST
     *                       NOTIFY THAT DATA SET HAS CHANGED
     */
    public void addMoreWinners(ArrayList<YottoList> winnerDataList) {
        try {
            // A null argument throws inside the try, so it is printed and the list stays
            // unchanged.
            myottoList.addAll(winnerDataList);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * CLEAR ALL WINNERS AND NOTIFY THAT DATA SET HAS CHANGED
     */
    public void clearViews() {
        try {
            // Empties the shared list, so the caller's list is cleared too.
            myottoList.clear();
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
