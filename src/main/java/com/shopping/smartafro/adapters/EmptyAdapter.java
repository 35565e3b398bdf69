/*
 * Fills a RecyclerView with one row that shows a single message, used in place of a real list. The
 * constructor stores the text and an inflater; every bind writes that text into the inflated
 * item_empty_view layout. getItemCount always returns 1, so the message is the only row.
 */
package com.shopping.smartafro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shopping.smartafro.R;

public class EmptyAdapter extends RecyclerView.Adapter<EmptyAdapter.EmptyViewHolder> {

    /**
     * The default is overwritten by the constructor argument.
     */
    private String message = "No data found";

    private LayoutInflater inflater;

    public EmptyAdapter(Context context, String message) {
        this.message = message;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public EmptyAdapter.EmptyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_empty_view, parent, false);
        return new EmptyAdapter.EmptyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EmptyAdapter.EmptyViewHolder holder, int position) {
        holder.bind(message);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }

        /**
         * Called on each bind; the view holds no state beyond the text view.
         */
        public void bind(String message) {
            textView.setText(message);
        }

    }
}
