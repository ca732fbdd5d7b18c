package com.quarorio.rongtuli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarorio.rongtuli.R;
import com.quarorio.rongtuli.listener.TextPropertyListener;

/**
 * One row per text property: a label with an icon. A click reports the row index to the listener.
 */
public class TextPropertiesAdapter extends RecyclerView.Adapter<TextPropertiesAdapter.MyHolder> {

    /**
     * names and icons are parallel arrays. Index i of each describes row i, and the
     * row count comes from names.
     */
    String[] names;
    int[] icons;
    private LayoutInflater inflater;
    private TextPropertyListener textPropertyListener;
    private Context context;

    /**
     * icons must be at least as long as names, or binding a row past its end throws
     * ArrayIndexOutOfBoundsException.
     */
    public TextPropertiesAdapter(String[] names, int[] icons, Context context, TextPropertyListener textPropertyListener) {
        this.names = names;
        this.icons = icons;
        this.textPropertyListener = textPropertyListener;
        this.context = context;

    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.text_property_view, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        holder.textData.setText(names[position]);
        holder.imgview.setImageResource(icons[position]);
        holder.llproperty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives only the index, so the order of the arrays fixes which
                // property each index means.
                textPropertyListener.getProperty(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count comes from names alone; icons is not checked.
        return names.length;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView textData;
        ImageView imgview;
        LinearLayout llproperty;

        public MyHolder(View itemView) {
            super(itemView);
            textData = itemView.findViewById(R.id.textPropertyName);
            imgview = itemView.findViewById(R.id.imgtitle);
            llproperty = itemView.findViewById(R.id.llproperty);
        }
    }
}
