package com.draradex.localmode.dy_5407_full.view.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter that holds the rows, one selected position, a clickable flag and the click
 * listener. Subclasses supply the binding and the holder and read these values when binding.
 */
public abstract class AbsBaseAdapter<T,V extends ViewBinding,VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{
    private List<T> mDatas = new ArrayList<>();

    private Context mContext;

    /**
     * Starts at 0, so the first row counts as selected until setSelectPosition is called.
     */
    private int mSelectPosition;// 记录单选或者多选对应的位置

    private OnItemClickListener mOnItemClickListener;

    private boolean mItemClickable = true;

    @NonNull
    @Override
    public final VH onCreateViewHolder(@NonNull ViewGroup parent,int viewType)
    {
        // The context comes from the parent when a holder is created, so getContext() returns null
        // before the first row is created.
        mContext = parent.getContext();
        return getViewHolder(getViewBinding(parent));
    }

    protected abstract V getViewBinding(ViewGroup parent);

    protected abstract VH getViewHolder(V binding);

    public final Context getContext() {
        return mContext;
    }

    public final List<T> getDatas()
    {
        return mDatas;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public final T getData(int position)
    {
        return getDatas().get(position);
    }

    public void setDatas(List<T> data)
    {
        if (data == null)
        {
            data = new ArrayList<>();
        }
        // Null becomes an empty list. Other lists are kept by reference, not copied, so later
        // changes by the caller show up after the next notify.
        mDatas = data;
        notifyDataSetChanged();
    }

    public final int getSelectPosition()
    {
        return mSelectPosition;
    }

    public final void setSelectPosition(int position)
    {
        if (position == mSelectPosition)
        {
            // If the position is unchanged, this returns early and skips a full rebind.
            return;
        }
        mSelectPosition = position;
        // A full refresh is needed because both the old and the new row must redraw.
        notifyDataSetChanged();
    }

    public final boolean isSelected(int position)
    {
        return position == getSelectPosition();
    }

    @Override
    public final int getItemCount()
    {
        return mDatas.size();
    }

    public final boolean getItemClickable() {
        return mItemClickable;
    }

    public final void setItemClickable(boolean itemClickable)
    {
        this.mItemClickable = itemClickable;
        // Every row rebinds so it picks up the new clickable state.
        notifyDataSetChanged();
    }

    public final void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.mOnItemClickListener = onItemClickListener;
    }

    public final OnItemClickListener getOnItemClickListener()
    {
        return mOnItemClickListener;
    }

    public interface OnItemClickListener
    {
        void onItemClick(View v,int position);
    }
}
