/*
 * Lists fonts given as Fonts entries with file paths, previewing the same sample text in each and
 * allowing one selection at a time. Each font is read from its file path, and if reading fails the
 * row falls back to a bundled asset font. Tapping a row moves the highlight there and passes its
 * typeface to the StyleChangeListener. A font that fails to load on tap is removed from the list
 * and leaves no row selected, which pos marks with 999.
 */
package com.quarorio.rongtuli.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quarorio.rongtuli.R;
import com.quarorio.rongtuli.listener.StyleChangeListener;

import java.io.File;
import java.util.List;

public class MyFontListAdapter extends RecyclerView.Adapter<MyFontListAdapter.MyHolder> {
    private static boolean FIRST = true;
    List<Fonts> list;
    /**
     * Holds the typeface made in the latest bind only. The tap handler reads the file again
     * instead of using this field.
     */
    Typeface face;
    /**
     * Index of the highlighted row, or 999 after a failed tap has removed its row.
     */
    int pos = 0;
    private LayoutInflater inflater;
    private Context context;
    private StyleChangeListener styleChangeListener;

    public MyFontListAdapter(Context context, StyleChangeListener styleChangeListener) {
        this.styleChangeListener = styleChangeListener;
        this.context = context;
    }

    /**
     * The list is kept by reference and read by getItemCount and by binding, so it must be set
     * before the RecyclerView queries this adapter.
     */
    public void setMyFonts(List<Fonts> fonts) {
        this.list = fonts;
    }

    @NonNull
    @Override
    public MyFontListAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyFontListAdapter.MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.style_text_view, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull MyFontListAdapter.MyHolder holder, int position) {

        final Fonts model = list.get(position);
        holder.previewText.setText(context.getResources().getString(R.string.amar_sunar_bangla));
        holder.previewText.setTextSize(25);
        try {

            // createFromFile throws a RuntimeException when the file cannot be read as a font. The
            // catch then draws the row in the bundled EkusheyAmarBangla font instead.
            face = Typeface.createFromFile(new File(model.fontPath));
            holder.previewText.setTypeface(face);

        } catch (Exception e) {
            face = Typeface.createFromAsset(context.getAssets(), "bl_fonts/EkusheyAmarBangla.ttf");
            holder.previewText.setTypeface(face);

        }


        // The color comes from the model flag, so a recycled holder shows the selection state of
        // the row it now holds.
        if (model.isTextChanged()) {

            holder.previewText.setTextColor(ContextCompat.getColor(context, R.color.blue));
        } else {
            holder.previewText.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        holder.previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's position now: rows below a removed one have moved up since binding.
                int position = holder.getAdapterPosition();
                // 999 means the previously highlighted row was removed, so there is no row to
                // reset.
                if (pos != 999) {
                    changeTextNormal(pos);
                }
                changeTextBold(position);
                pos = position;
                try {
                    // The file is read again at tap time, so a font that cannot be read now falls
                    // into the catch and its row is removed.
                    Typeface typeface = Typeface.createFromFile(new File(model.fontPath));
                    holder.previewText.setTypeface(typeface);
                    styleChangeListener.styleChangeListener(typeface);
                } catch (Exception e) {
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), "bl_fonts/EkusheyAmarBangla.ttf");
                    holder.previewText.setTypeface(typeface);
                    styleChangeListener.styleChangeListener(typeface);
                    Toast.makeText(context, "This font is not suppurated", Toast.LENGTH_SHORT).show();
                    // The failed row is removed from the list and from the view, so no row is
                    // highlighted. Later rows shift down by one index.
                    list.remove(position);
                    notifyItemRemoved(position);
                    pos = 999;
                }

            }
        });
        if (list.size() - 1 == position) {
            holder.view_botom.setVisibility(View.GONE);
        } else {
            holder.view_botom.setVisibility(View.VISIBLE);
        }

    }

    // this method used for selecting first element title in first time
    public void setFIRST() {
        // Marks row 0 only and does not call the listener. The list must have at least one entry.
        changeTextBold(0);
        pos = 0;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // change text color while selecting particular one
    public void changeTextBold(int index) {
        // Rebinding the row applies the blue color from the flag.
        list.get(index).setTextChanged(true);
        notifyItemChanged(index);
    }

    // change text color while selecting particular one
    public void changeTextNormal(int index) {
        // Rebinding the row restores the white color from the flag.
        list.get(index).setTextChanged(false);
        notifyItemChanged(index);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView previewText;
        View view_botom;

        public MyHolder(View itemView) {
            super(itemView);
            previewText = itemView.findViewById(R.id.textPropertyName);
            view_botom = itemView.findViewById(R.id.view_botom);
        }
    }
}
