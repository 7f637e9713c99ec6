/*
 * Shows CardItem objects in a RecyclerView, newest first. addItem puts a card at the head of the
 * backing list and tells the view, which then asks for holders and binds rows by position. The
 * list passed to the constructor is kept and changed in place, so the caller shares it.
 */
package com.torvatec.mtgchaos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Feeds the card list. New cards go on top, at position 0, where MainActivity scrolls after each
 * add.
 */
public class RecycleViewerAdapter extends RecyclerView.Adapter<RecycleViewerAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final List<CardItem> items;

    public RecycleViewerAdapter(Context context, List<CardItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void addItem(CardItem item) {
        // Index 0 is the top row; notifyItemInserted(0) makes the view add just that row instead
        // of redrawing the whole list.
        items.add(0, item);
        notifyItemInserted(0);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // False leaves attaching the view to RecyclerView, while the parent still supplies layout
        // params.
        return new ViewHolder(inflater.inflate(R.layout.card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CardItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.subtitle.setText(item.getSubtitle());
        holder.body.setText(item.getBody());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;
        final TextView body;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            subtitle = view.findViewById(R.id.subtitle);
            body = view.findViewById(R.id.body);
        }
    }
}
