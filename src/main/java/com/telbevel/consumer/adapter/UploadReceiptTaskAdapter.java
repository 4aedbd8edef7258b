/*
 * Binds a list of receipt images to rows that show a sequence label, a status text and icon and,
 * when editable, an edit or retry button. Each row's look comes from matching the ImageDto status
 * string case-insensitively against the UPLOADED, FAILED, RUNNING and IN_QUEUE enum names. Taps
 * are not handled here: the row body and the button pass positions or items to the
 * OnItemClickListener, which is the fragment given to the constructor. The held list is the
 * caller's own list, and updateList refills it in place before every row is rebound.
 */
package com.telbevel.consumer.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.telbevel.consumer.R;
import com.telbevel.consumer.beanhorecabrand.ImageDto;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.utils.Status;

import java.io.File;
import java.util.List;

/**
 * Adapter for list of Receipts.
 */

public class UploadReceiptTaskAdapter extends RecyclerView.Adapter<UploadReceiptTaskAdapter.MyViewHolder> {



    /**
     * The same List object the caller passed in, so updateList also changes the caller's list.
     */
    private List<ImageDto> receiptDtoList;

    private Context context;
    /**
     * When false, no edit or retry button is shown or given a listener, and only the whole-row tap
     * is active.
     */
    private boolean editable;
    /**
     * Set only when the fragment implements OnItemClickListener; otherwise the cast fails, the
     * exception is printed and the field stays null.
     */
    private OnItemClickListener onItemClickListener;
    private android.os.Handler handler;

    public UploadReceiptTaskAdapter(Fragment fragment,Context mContext, boolean edit, List<ImageDto> receiptDtoList) {
        context = mContext;
        handler = new android.os.Handler();
        editable = edit;
        this.receiptDtoList = receiptDtoList;
        try {
            onItemClickListener = (OnItemClickListener) fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.update_upload_receipt_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Holders are recycled, so all optional views are hidden first; each status branch below
        // then shows only what it needs, and no view shown for an earlier item carries over.
        holder.retryEditImageView.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.GONE);
        holder.circularProgressView.setVisibility(View.GONE);

        final ImageDto imageDto = receiptDtoList.get(position);
        // The label uses the item's sequence id, not its position: an item with seqId 3 shows
        // "Image 3" wherever it sits.
        holder.tvImageCount.setText("Image " + imageDto.getSeqId());

        if (imageDto.getStatus().equalsIgnoreCase(Status.UPLOADED.name())) {
            holder.status.setText("Uploaded");
            holder.imageView.setImageResource(R.drawable.approved_receipt_icon);
            holder.imageView.setVisibility(View.VISIBLE);
        } else if (imageDto.getStatus().equalsIgnoreCase(Status.FAILED.name())) {
            holder.status.setText("Failed");
            holder.imageView.setImageResource(R.drawable.declined_receipt_icon);
            holder.imageView.setVisibility(View.VISIBLE);
        } else if (imageDto.getStatus().equalsIgnoreCase(Status.RUNNING.name())) {
            holder.status.setText("Uploading");
            holder.imageView.setImageResource(R.drawable.ic_bill_receipt);
            holder.imageView.setVisibility(View.VISIBLE);
            // RUNNING is the only status that shows the progress spinner.
            holder.circularProgressView.setVisibility(View.VISIBLE);
        } else if (imageDto.getStatus().equalsIgnoreCase(Status.IN_QUEUE.name())) {
            // IN_QUEUE gets the same plain receipt icon as RUNNING, but without the spinner.
            holder.status.setText("To be Re-uploaded");
            holder.imageView.setImageResource(R.drawable.ic_bill_receipt);
            holder.imageView.setVisibility(View.VISIBLE);
        }

        // The listener captures the bound position, and the fragment gets only that index.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onShowImage(position);
            }
        });

        if (editable) {

            // Edit icon for UPLOADED and IN_QUEUE, reload icon for FAILED; for RUNNING the button
            // stays hidden.
            if (imageDto.getStatus().equalsIgnoreCase(Status.UPLOADED.name())) {
                holder.retryEditImageView.setImageResource(R.drawable.icon_edit);
                holder.retryEditImageView.setVisibility(View.VISIBLE);
            } else if (imageDto.getStatus().equalsIgnoreCase(Status.FAILED.name())) {
                holder.retryEditImageView.setImageResource(R.drawable.icon_reload);
                holder.retryEditImageView.setVisibility(View.VISIBLE);
            } else if (imageDto.getStatus().equalsIgnoreCase(Status.RUNNING.name())) {
                // no edit action while the upload is running
            } else if (imageDto.getStatus().equalsIgnoreCase(Status.IN_QUEUE.name())) {
                holder.retryEditImageView.setImageResource(R.drawable.icon_edit);
                holder.retryEditImageView.setVisibility(View.VISIBLE);
            }

            holder.retryEditImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every button action needs a connection; offline, only a toast is shown and
                    // no callback runs.
                    if (CheckConnection.isConnected()) {
                        if (imageDto.getStatus().equalsIgnoreCase(Status.UPLOADED.name())) {
                            holder.retryEditImageView.setImageResource(R.drawable.icon_edit);
                            onItemClickListener.onUpdateImage(position, true);
                        } else if (imageDto.getStatus().equalsIgnoreCase(Status.FAILED.name())) {
                            holder.retryEditImageView.setImageResource(R.drawable.icon_reload);
                            // A failed image is retried with the same file only while it still
                            // exists at its local path; if it is gone, onUpdateImage is called
                            // instead.
                            File f = new File(imageDto.getImageLocalPath());
                            if (f.exists()) {
                                onItemClickListener.onRetry(imageDto, position);
                            } else {
                                onItemClickListener.onUpdateImage(position, true);
                            }
                        } else if (imageDto.getStatus().equalsIgnoreCase(Status.RUNNING.name())) {
                            // no edit action while the upload is running
                        } else if (imageDto.getStatus().equalsIgnoreCase(Status.IN_QUEUE.name())) {
                            onItemClickListener.onUpdateImage(position, true);
                        }

                    } else {
                        ToastMessage.getInstance(context).showSmallMessage(context.getResources().getString(R.string.pleaseEnableInternetConnectionMsg));
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return receiptDtoList.size();
    }

    protected static class MyViewHolder extends RecyclerView.ViewHolder {

        protected TextView status;
        protected CircularProgressView circularProgressView;
        protected ImageView retryEditImageView;
        protected LinearLayout linearLayout;
        protected ImageView imageView;
        protected TextView tvImageCount;

        public MyViewHolder(View view) {
            super(view);

            status = (TextView) view.findViewById(R.id.status_upload);
            circularProgressView=(CircularProgressView)view.findViewById(R.id.progress_view);
            retryEditImageView=(ImageView)view.findViewById(R.id.iv_edit);
            linearLayout = (LinearLayout) view.findViewById(R.id.llbase);
            imageView = (ImageView) view.findViewById(R.id.bill_image_view);
            tvImageCount = (TextView) view.findViewById(R.id.tvImageCount);
        }
    }

    /**
     * Clears before copying, so list must be a different object from the held one; passing the
     * held list itself would leave it empty. notifyDataSetChanged then rebinds every row.
     */
    public void updateList(List<ImageDto>  list) {
        receiptDtoList.clear();
        receiptDtoList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Implemented by the hosting fragment; onRetry receives the item itself, the other two only
     * the position.
     */
    public interface OnItemClickListener{
        void onRetry(ImageDto imageDto,int position);
        void onUpdateImage(int position,Boolean bool);
        void onShowImage(int position);
    }

}
