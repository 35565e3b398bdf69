/*
 * Binds each SocialMediaModel.SocialList entry to one icon: Glide loads its image, and its name
 * becomes the accessibility label. A click listener set per bind starts an ACTION_VIEW intent for
 * the entry's link. Both the bind and the click are wrapped in try/catch, so a bad entry or link
 * is only logged.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shopping.smartafro.R;
import com.shopping.smartafro.model.SocialMediaModel;

import java.util.ArrayList;

/**
 * Row of social network icons on the contact screen. Tapping one opens its link in the browser
 * (or the network's app); a missing link or no app to open it does nothing.
 */
public class SocialMediaAdapter extends RecyclerView.Adapter<SocialMediaAdapter.MyViewHolder> {

    private Activity mContext;
    private ArrayList<SocialMediaModel.SocialList> arrSocial = new ArrayList<>();

    /**
     * A null list is replaced by the empty default, so getItemCount returns 0 instead of throwing.
     */
    public SocialMediaAdapter(Activity mContext, ArrayList<SocialMediaModel.SocialList> arrSocial) {
        this.mContext = mContext;
        if (arrSocial != null) {
            this.arrSocial = arrSocial;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_social_media, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A failure while binding one row is logged and leaves that holder showing whatever it
        // showed before, instead of crashing the list.
        try {
            final SocialMediaModel.SocialList social = arrSocial.get(position);
            // The icon has no visible text, so the network name is exposed to screen readers here.
            holder.mImageView.setContentDescription(social.getName());
            Glide.with(mContext).load(social.getImage_path()).placeholder(R.drawable.ic_loading).error(R.drawable.ic_loading).into(holder.mImageView);
            // The listener is replaced on every bind, so a recycled holder always opens the link
            // of the entry it now shows.
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A null or empty link makes the tap do nothing at all.
                        if (social.getLink() != null && !social.getLink().isEmpty()) {
                            // If no installed app handles the parsed URI, startActivity throws and
                            // the catch below only logs it.
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(social.getLink())));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrSocial.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;

        public MyViewHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.social_media_image);
        }
    }
}
