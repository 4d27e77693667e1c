/*
 * Adapts an array of sticker drawable ids to a GridView. A recycled view is reused as it is and
 * only gets a new image. A fresh view is inflated from item_image and fixed at width by width px.
 */
package com.pelbevex.camera1080.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelbevex.camera1080.editor.R;

/** GridView adapter of sticker thumbnails, each a width x width square. */
public class StickerGridAdapter extends BaseAdapter {
    private final Context context;
    private final int width;
    private int[] ids;

    public StickerGridAdapter(Context context, int[] ids, int width) {
        this.context = context;
        this.ids = ids;
        this.width = width;
    }

    /** Replaces the stickers; the caller then calls notifyDataSetChanged(). */
    public void setObjects(int[] ids) {
        this.ids = ids;
    }

    @Override
    public int getCount() {
        return ids.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed resource id, not a view.
        return ids[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable across setObjects.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // GridView hands back views that this getView returned earlier, so the cast holds and the
        // view already has its square size.
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
            // AbsListView.LayoutParams is the params type GridView expects on its children.
            view.setLayoutParams(new AbsListView.LayoutParams(width, width));
        }
        view.setImageResource(ids[position]);
        return view;
    }
}
