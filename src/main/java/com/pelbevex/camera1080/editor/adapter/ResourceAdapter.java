/*
 * Feeds drawable resource ids to a RecyclerView, each shown in an ImageView inflated from
 * item_image and fixed at size by size px. newHolder has package access so that this adapter and
 * the album adapter build cells the same way. setObjects swaps the array without notifying.
 */
package com.pelbevex.camera1080.editor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelbevex.camera1080.editor.R;

/** A list of pattern images, each a size x size square. */
public class ResourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final int size;
    /**
     * Not final, so setObjects can swap it; the array is used as given, not copied.
     */
    private int[] ids;

    public ResourceAdapter(Context context, int[] ids, int size) {
        this.context = context;
        this.ids = ids;
        this.size = size;
    }

    /** Replaces the images; the caller then calls notifyDataSetChanged(). */
    public void setObjects(int[] ids) {
        this.ids = ids;
    }

    /** A holder around a new R.layout.item_image ImageView of w x h px (MyAlbumAdapter uses it too). */
    static RecyclerView.ViewHolder newHolder(Context context, ViewGroup parent, int w, int h) {
        // Passing the parent with attachToRoot false gives the view layout params to replace, and
        // leaves adding the view to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        // These params replace the ones from the XML, so w and h take the place of the layout's
        // size.
        view.setLayoutParams(new RecyclerView.LayoutParams(w, h));
        // The subclass is empty because ViewHolder is abstract; the cell is reached through
        // itemView.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newHolder(context, parent, size, size);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(ids[position]);
    }

    @Override
    public int getItemCount() {
        return ids.length;
    }
}
