package com.lannolix.allchineserecipesfree.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView adapter over a Cursor: one item per row.
 */
public abstract class CursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private Cursor mCursor;

    public CursorAdapter(Context context, Cursor cursor) {
        mCursor = cursor;
    }

    public abstract void onBindViewHolder(VH holder, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Each bind moves the one shared cursor first, so the subclass may read the row only
        // during this call.
        mCursor.moveToPosition(position);
        onBindViewHolder(holder, mCursor);
    }

    @Override
    public int getItemCount() {
        return mCursor.getCount();
    }

    /** Shows the rows of a new cursor and closes the old one. */
    public void changeCursor(Cursor cursor) {
        // The old cursor is closed here, so no caller may use it afterwards, and it must not be
        // the new cursor.
        mCursor.close();
        mCursor = cursor;
        notifyDataSetChanged();
    }
}
