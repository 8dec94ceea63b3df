/*
 * Shows the catalog titles as rows, colours the row at selectPosition with the selected colour,
 * and passes taps on other rows to a listener. A tap moves the selection first, so getSelected
 * already returns the tapped catalog inside the listener. The owner turns taps off with
 * setClickable(false) while a catalog is being read and turns them back on afterwards. setDatas
 * keeps the current selection index, so the same position stays selected in a new list.
 */
package com.draradex.localmode.dy_5407_full.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.localmode.dy_5407_full.R;
import com.draradex.localmodelibrary2.bean.item.Directory;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalog titles of a tab in one row; the selected one in the theme colour. Taps are ignored
 * while the items of a catalog are being read.
 */
public final class DirectoryAdapter extends RecyclerView.Adapter<DirectoryAdapter.MyHolder> {
    /**
     * Starts as an empty list, so getItemCount and getSelected work before setDatas is first
     * called.
     */
    private List<Directory> directories = new ArrayList<>();
    /**
     * Index into directories, 0 at first. setDatas does not reset it, so a shorter new list can
     * leave it past the end.
     */
    private int selectPosition;
    private boolean clickable = true;
    private OnDirectoryClickListener listener;

    public void setDatas(List<Directory> directories) {
        // A null list becomes an empty one, so the size() calls elsewhere never see null.
        this.directories = directories != null ? directories : new ArrayList<>();
        notifyDataSetChanged();
    }

    public Directory getSelected() {
        // An index past the end gives null. For example, with 3 catalogs and selectPosition 3, or
        // with an empty list and the default 0, the result is null.
        return selectPosition < directories.size() ? directories.get(selectPosition) : null;
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        // Redraws every row, because both the old and the new selected rows change colour.
        notifyDataSetChanged();
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setOnDirectoryClickListener(OnDirectoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder((TextView) LayoutInflater.from(parent.getContext())
                .inflate(com.draradex.localmodelibrary2.R.layout.localmode2_adapter_directory_list, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // The colour is picked by comparing each row's position with selectPosition.
        holder.tvDirectory.setText(directories.get(position).getTitle());
        holder.tvDirectory.setTextColor(holder.tvDirectory.getResources().getColor(
                position == selectPosition ? R.color.local_dy_5407_tab_selected_color : R.color.local_dy_5407_tab_normal_color));
    }

    @Override
    public int getItemCount() {
        return directories.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private final TextView tvDirectory;

        MyHolder(TextView view) {
            super(view);
            tvDirectory = view;
            view.setOnClickListener(v -> {
                // While a layout is pending, the holder may have no position yet. That case is
                // NO_POSITION and is ignored below.
                int position = getAdapterPosition();
                // Tapping the title that is already selected does nothing, so the same catalog is
                // not read again. Taps are also dropped while clickable is false or no listener is
                // set.
                if (clickable && listener != null && position != RecyclerView.NO_POSITION && position != selectPosition) {
                    setSelectPosition(position);
                    listener.onDirectoryClick(directories.get(position));
                }
            });
        }
    }

    public interface OnDirectoryClickListener {
        void onDirectoryClick(Directory directory);
    }
}
