// Written for ApplySpotFragment (its package came without a file): the row of photos the user adds
// to a parking-spot application, with an add cell at the end that asks the page for a new photo.
package com.quavinex.blackhorse.ui.feedback.adpater;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavinex.blackhorse.biz.feedback.PhotoItem;
import com.quavinex.blackhorse.ui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SpotImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_ADD = 1;

    public interface OnAddImageListener {
        void onAddImage();
    }

    private final LayoutInflater inflater;
    private final List<PhotoItem> images = new ArrayList<>();
    private OnAddImageListener onAddImageListener;

    public SpotImageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnAddImageListener(OnAddImageListener listener) {
        onAddImageListener = listener;
    }

    public List<PhotoItem> getImages() {
        return new ArrayList<>(images);
    }

    /**
     * Inserts the photo at the position, kept within the photos (the add cell stays last).
     */
    public void addItem(PhotoItem item, int position) {
        int index = Math.max(0, Math.min(position, images.size()));
        images.add(index, item);
        notifyItemInserted(index);
    }

    @Override
    public int getItemCount() {
        return images.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < images.size() ? TYPE_IMAGE : TYPE_ADD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_IMAGE ? R.layout.bh_item_spot_image : R.layout.bh_item_spot_image_add;
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAddImageListener != null) {
                        onAddImageListener.onAddImage();
                    }
                }
            });
            return;
        }
        PhotoItem item = images.get(position);
        ImageView imageView = holder.itemView.findViewById(R.id.spot_image);
        if (item.uri != null) {
            imageView.setImageURI(item.uri);
        } else if (item.path != null) {
            imageView.setImageURI(Uri.fromFile(new File(item.path)));
        }
    }
}
