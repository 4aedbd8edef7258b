/*
 * Shows one captured image as a page in a numbered sequence. onCreate reads the item's position,
 * the total and an ImageDto from the fragment arguments. onCreateView then inflates the layout,
 * writes the position into the counter and picks the frame background, and it loads the image from
 * the DTO's local file path last, so the arguments must be set before the fragment is created.
 */
package com.telbevel.consumer.TelbevelCamera;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.beanhorecabrand.ImageDto;

import java.io.File;

public class CameraItemFragment extends Fragment {

    private View view = null;
    private int total = 0;
    private int position = 0;
    private ImageView imageView;
    private ImageDto imageDto;
    private RelativeLayout relativeLayout;
    private int sdk;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // getArguments must not be null; missing keys leave position and total at 0 and imageDto
        // null.
        Bundle bundle = getArguments();
        if (bundle.containsKey("current")) {
            position = getArguments().getInt("current", 0);
        }
        if (bundle.containsKey("imageVo")) {
            imageDto = (ImageDto) bundle.getSerializable("imageVo");
        }
        if (bundle.containsKey("total")) {
            total = getArguments().getInt("total", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_camera_item, container, false);
        imageView = (ImageView) view.findViewById(R.id.iv_image);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.imageRl);
        TextView textView = (TextView) view.findViewById(R.id.currentCountTv);
        // The position is shown as given, with no offset added.
        textView.setText(String.valueOf(position));
        sdk = Build.VERSION.SDK_INT;
        // The last item gets the green frame and every other item gets the red one: with total 3,
        // position 3 is green and positions 1 and 2 are red.
        if (total == position) {
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                relativeLayout.setBackgroundResource(R.drawable.three_sided_green_color);
            } else {
                relativeLayout.setBackgroundResource(R.drawable.three_sided_green_color);
            }
        } else {
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                relativeLayout.setBackgroundResource(R.drawable.last_active_rectangle_red);
            } else {
                relativeLayout.setBackgroundResource(R.drawable.last_active_rectangle_red);
            }
        }
        // The dotted divider is shown only from the second position on.
        if (position > 1) {
            view.findViewById(R.id.vDottedLine).setVisibility(View.VISIBLE);
            if (position == 1) {
                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    relativeLayout.setBackgroundResource(R.drawable.three_side_red_border);
                } else {
                    relativeLayout.setBackgroundResource(R.drawable.three_side_red_border);
                }
            }

        }
        initializeView();
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * This method will initialize the view and load the image
     */
    private void initializeView() {
        // Needs imageDto from the imageVo argument; the local path becomes a file Uri that the
        // ImageView decodes itself.
        Uri sourceUri = Uri.fromFile(new File((imageDto.getImageLocalPath())));
        imageView.setImageURI(sourceUri);

    }
}
