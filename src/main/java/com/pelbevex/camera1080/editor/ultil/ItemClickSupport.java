/*
 * Registers an attach listener on a RecyclerView that gives each child a click listener as the
 * child appears. Clicks go to the one listener set later, along with the child's adapter position.
 * Because binding happens on attach, setOnItemClickListener can be called after addTo and still
 * take effect.
 */
package com.pelbevex.camera1080.editor.ultil;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Item clicks for a RecyclerView: each child gets a click listener as it attaches. */
public class ItemClickSupport {
    /**
     * Read at click time; while it is null, clicks are dropped.
     */
    private OnItemClickListener listener;

    private ItemClickSupport(RecyclerView rv) {
        rv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                // This replaces any click listener the adapter itself set on the child.
                child.setOnClickListener(v -> {
                    if (listener != null) {
                        // While a child is being removed, this position can be
                        // RecyclerView.NO_POSITION.
                        listener.onItemClicked(rv, rv.getChildAdapterPosition(v), v);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView rv) {
        return new ItemClickSupport(rv);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
