/*
 * Binds the album list to a RecyclerView, one cell for each ImageModern. Cells are built by
 * ResourceAdapter.newHolder with a height of half ConfigLibs.SCREENWIDTH, and Glide loads each
 * file path into the cell's ImageView.
 */
package com.pelbevex.camera1080.editor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelbevex.camera1080.editor.modern.ImageModern;
import com.pelbevex.mylibs.ConfigLibs;

import java.util.ArrayList;

/** The album grid: each saved picture in a square cell, half the screen wide, centre-cropped. */
public class MyAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Held by reference, so changes to the caller's list appear after the caller sends a notify
     * call.
     */
    private final ArrayList<ImageModern> images;

    public MyAlbumAdapter(Context context, ArrayList<ImageModern> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // item_image is centerCrop already; the grid sets the width, so the cell is about square.
        return ResourceAdapter.newHolder(context, parent,
                ViewGroup.LayoutParams.MATCH_PARENT, ConfigLibs.SCREENWIDTH / 2);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Glide crops to the ImageView's CENTER_CROP and cancels the cell's previous load.
        Glide.with(context).load(images.get(position).getFilePath()).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
