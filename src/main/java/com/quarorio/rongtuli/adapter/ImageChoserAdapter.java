/*
 * Shows a list of image URL strings and loads each into its row with Picasso while a progress bar
 * is visible. A URL that fails to load is removed from the list and the whole adapter is
 * refreshed, so the row count can shrink while the user scrolls. Tapping an image asks the hosting
 * ActivitySelectBackground to download it, passing the row position, and a long press shows the
 * link in a toast.
 */
package com.quarorio.rongtuli.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarorio.rongtuli.ActivitySelectBackground;
import com.quarorio.rongtuli.R;
import com.quarorio.rongtuli.listener.ImageChoserListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageChoserAdapter extends RecyclerView.Adapter<ImageChoserAdapter.MyHolder> {
    private static final int DATA_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    public int pos = 0;
    List<String> arraylist;
    private LayoutInflater inflater;
    private Context context;
    private ImageChoserListener imageChoserListener;

    //class constructor
    public ImageChoserAdapter(List<String> arraylistImageList, Context context) {
        // The list is kept by reference rather than copied, so removals after a failed load also
        // change the caller's list.
        this.arraylist = arraylistImageList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_preview_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        final String finalImgUrl = arraylist.get(position);
        // A null entry is skipped: no load starts and no listeners are set for that row.
        if (finalImgUrl != null) {
            // The progress bar is shown before each load because a recycled holder may have hidden
            // it for an earlier image.
            holder.progress.setVisibility(View.VISIBLE);
            Log.d("onBindViewHolder", "Before URL : " + finalImgUrl);
            Log.d("onBindViewHolder", " URL : " + finalImgUrl);
            Picasso.with(context).load(finalImgUrl).into(holder.previewImage, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progress.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    holder.progress.setVisibility(View.GONE);
                    // remove(Object) drops the first matching URL. notifyDataSetChanged then
                    // rebinds every row, because all positions after the removed one have shifted.
                    arraylist.remove(finalImgUrl);
                    notifyDataSetChanged();
                }
            });

            Log.d("ImageChoserAdapter", "onBindViewHolder: " + finalImgUrl);

            // The click casts the context to ActivitySelectBackground, so the adapter must be
            // created with that activity, or the tap throws ClassCastException.
            holder.previewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ActivitySelectBackground) context).downloadFromUrl(finalImgUrl, position);
                }
            });

            holder.previewImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Toast.makeText(context, "Link : " + finalImgUrl, Toast.LENGTH_SHORT).show();
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });

        }

    }

    public void getItemImageHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    @Override
    public long getItemId(int position) {
        // Delegates to the default implementation, which returns RecyclerView.NO_ID.
        return super.getItemId(position);
    }

    /**
     * Holder for image_preview_layout, keeping the image view and its progress bar.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        ImageView previewImage;
        ProgressBar progress;

        public MyHolder(View itemView) {
            super(itemView);
            progress = itemView.findViewById(R.id.progress);
            previewImage = itemView.findViewById(R.id.preview_image);
        }
    }

}
