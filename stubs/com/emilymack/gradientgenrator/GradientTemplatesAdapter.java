// Stand-in for the Gradient Generator library (com.emilymack.gradientgenrator): lists the
// gradients as square swatches; each swatch is tagged with its gradient id (an Integer) and its
// clicks go to the given listener.
package com.emilymack.gradientgenrator;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class GradientTemplatesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final View.OnClickListener listener;

    public GradientTemplatesAdapter(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float dp = parent.getResources().getDisplayMetrics().density;
        View swatch = new View(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams((int) (48 * dp), (int) (48 * dp));
        params.setMargins((int) (4 * dp), (int) (4 * dp), (int) (4 * dp), (int) (4 * dp));
        swatch.setLayoutParams(params);
        swatch.setClickable(true);
        return new RecyclerView.ViewHolder(swatch) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setBackground(Gradients.getWebGradientDrawable(position));
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return Gradients.COLORS.length;
    }
}
