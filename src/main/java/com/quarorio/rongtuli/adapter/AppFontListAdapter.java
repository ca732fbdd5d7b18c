/*
 * Shows a fixed list of bundled font files as a single-selection list, with each row previewing
 * the same sample text in its font loaded from the bl_fonts asset folder. Selection is kept in two
 * places. Each FontModel's textChanged flag decides whether its row is drawn blue or white, and
 * pos holds the selected index so the previously selected row can be reset. A tap resets the old
 * row, marks the tapped one, updates pos and passes that row's Typeface to the
 * StyleChangeListener, while setFIRST gives row 0 the starting selection.
 */
package com.quarorio.rongtuli.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quarorio.rongtuli.R;
import com.quarorio.rongtuli.listener.StyleChangeListener;

import java.util.ArrayList;
import java.util.List;

public class AppFontListAdapter extends RecyclerView.Adapter<

        AppFontListAdapter.MyHolder> {
    private static boolean FIRST = true;
    private LayoutInflater inflater;
    List<FontModel> list;
    private Context context;
    private StyleChangeListener styleChangeListener;
    /**
     * Index of the selected row. It starts at 0 to match setFIRST, and the click handler treats
     * the value 999 as meaning there is no earlier row to reset.
     */
    int pos = 0;

    /**
     * Each name is a file name under the bl_fonts asset folder, and the order of the adds is the
     * display order, 28 rows in all.
     */
    public AppFontListAdapter(Context context, StyleChangeListener styleChangeListener) {
        this.styleChangeListener = styleChangeListener;
        this.context = context;
        list = new ArrayList<>();

        list.add(new FontModel("BenSenHandwriting.ttf"));
        list.add(new FontModel("Bikram.ttf"));
        list.add(new FontModel("BishnuUni.ttf"));
        list.add(new FontModel("Lal_Sabuj.ttf"));
        list.add(new FontModel("Charukola_Round.ttf"));
        list.add(new FontModel("EkusheyAmarBangla.ttf"));
        list.add(new FontModel("EkusheyBangla.ttf"));
        list.add(new FontModel("EkusheyBanglaKolom.ttf"));

        list.add(new FontModel("Atma.ttf"));
        list.add(new FontModel("AtmaBold.ttf"));
        list.add(new FontModel("BalooDa.ttf"));
        list.add(new FontModel("BalooDa2.ttf"));
        list.add(new FontModel("EkusheyGodhuli.ttf"));

        list.add(new FontModel("EkusheyDurga.ttf"));
        list.add(new FontModel("EkusheyKolom.ttf"));
        list.add(new FontModel("EkusheyLalSabujNormal.ttf"));
        list.add(new FontModel("EkusheyMukto.ttf"));
        list.add(new FontModel("EkusheyPunarbhaba.ttf"));

        list.add(new FontModel("EkusheySaraswati.ttf"));
        list.add(new FontModel("EkusheySornaly.ttf"));
        list.add(new FontModel("EkusheySumit.ttf"));
        list.add(new FontModel("Galada.ttf"));
        list.add(new FontModel("HindSiliguri.ttf"));
        list.add(new FontModel("Lal_Sabuj.ttf"));

        list.add(new FontModel("Matrahin.ttf"));
        list.add(new FontModel("Mina.ttf"));
        list.add(new FontModel("Paapri.ttf"));
        list.add(new FontModel("Rajon_Shoily.ttf"));
    }

    @NonNull
    @Override
    public AppFontListAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppFontListAdapter.MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.style_text_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppFontListAdapter.MyHolder holder, int position) {
        // Every row shows the same string resource, so only the typeface differs between rows.
        // setTextSize with a bare number uses scaled-pixel units, which gives 25sp here.
        holder.previewText.setText(context.getResources().getString(R.string.amar_sunar_bangla));
        holder.previewText.setTextSize(25);
        FontModel model = list.get(position);
        Typeface face = Typeface.createFromAsset(context.getAssets(), "bl_fonts/" + model.getFontName());
        holder.previewText.setTypeface(face);

        // The color is taken from the model flag rather than from the holder, so a recycled holder
        // is recolored correctly for whichever row it now shows.
        if (model.isTextChanged()) {
            holder.previewText.setTextColor(ContextCompat.getColor(context, R.color.blue));
        } else {
            holder.previewText.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        holder.previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with row 3 selected, tapping row 7 clears row 3's flag, sets row 7's
                // flag, stores 7 in pos and passes row 7's font on. Each flag change calls
                // notifyItemChanged, so both rows rebind in their new colors.
                if (pos != 999) {
                    changeTextNormal(pos);
                }
                changeTextBold(position);
                pos = position;
                styleChangeListener.styleChangeListener(face);
            }
        });
        // Only the last row hides view_botom. The visibility is set on every bind because a
        // recycled holder may still carry the state from another position.
        if (list.size() - 1 == position) {
            holder.view_botom.setVisibility(View.GONE);
        } else {
            holder.view_botom.setVisibility(View.VISIBLE);
        }

    }

    // this method used for selecting first element title in first time
    public void setFIRST() {
        // Marks row 0 only: it resets no other row and does not call the listener.
        changeTextBold(0);
        pos = 0;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // change text color while selecting particular one
    public void changeTextBold(int index) {
        // Only the model flag changes here. notifyItemChanged makes the RecyclerView rebind that
        // row, and onBindViewHolder turns the flag into blue text.
        list.get(index).setTextChanged(true);
        notifyItemChanged(index);
    }

    // change text color while selecting particular one
    public void changeTextNormal(int index) {
        // Clears the flag and rebinds the row, so onBindViewHolder draws it in white again.
        list.get(index).setTextChanged(false);
        notifyItemChanged(index);
    }

    /**
     * Caches the preview TextView and view_botom from the style_text_view layout, so a bind does
     * not search the view tree again.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView previewText;
        View view_botom;

        public MyHolder(View itemView) {
            super(itemView);
            previewText = itemView.findViewById(R.id.textPropertyName);
            view_botom = itemView.findViewById(R.id.view_botom);
        }
    }

    public void setAppFontList() {

    }
}
