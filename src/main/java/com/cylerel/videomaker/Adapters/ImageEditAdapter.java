/*
 * Serves the shared selection list to a RecyclerView, reading MyApplication's list afresh on every
 * count and bind, so the grid always mirrors that list. A bind writes the 1-based number and loads
 * the file with no caching. A tap reports the cell's current position and path to the listener.
 * swap exchanges two entries in the list and tells the view that an item moved.
 */
package com.cylerel.videomaker.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cylerel.videomaker.Application.MyApplication;
import com.cylerel.videomaker.R;

import java.util.Collections;

/** The grid of the selected pictures, each cell with its picture and its 1-based position. */
public class ImageEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface EditImageListener {
        void editImageListener(int position, String imagePath);
    }

    /**
     * Read once when the adapter is built, so MyApplication.onCreate must already have set the
     * instance.
     */
    private final MyApplication application = MyApplication.getInstance();
    private final EditImageListener listener;

    public ImageEditAdapter(EditImageListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_edit, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_position)).setText(String.valueOf(position + 1));
        // Caching is off, so a file replaced at the same path shows its new content on the next
        // bind.
        Glide.with(holder.itemView.getContext())
                .load(application.getSelectedImages().get(position).imagePath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into((ImageView) holder.itemView.findViewById(R.id.iv_image));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position at tap time, not the bound one. After a swap the cell is not
                // rebound, so the bound position can be stale.
                int position = holder.getAdapterPosition();
                listener.editImageListener(position, application.getSelectedImages().get(position).imagePath);
            }
        });
    }

    @Override
    public int getItemCount() {
        return application.getSelectedImages().size();
    }

    /**
     * Collections.swap exchanges only the two entries: from 0 to 2 turns [a, b, c] into [c, b, a].
     * notifyItemMoved moves the cells without rebinding them, so their numbers stay old until the
     * next bind.
     */
    public void swap(int from, int to) {
        Collections.swap(application.getSelectedImages(), from, to);
        notifyItemMoved(from, to);
    }
}
