/*
 * Shows a grid of site icons with names from an icon list. On a click it passes the position to
 * GridItemClickListener, which acts on the matching entry of the social_sites_home string array.
 * The icon list sets the item count and each cell's picture. The URL array is read once in the
 * constructor through BrowserTabDecorator.hostFragment, a static reference that Glide also uses as
 * its lifecycle owner.
 */
package app.media.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.models.StaticIconModel;

import java.util.ArrayList;

import android.webkit.ValueCallback;
import app.ui.listener.BrowserTabDecorator;

public class GridAdapter extends RecyclerView.Adapter {
    /**
     * Receives the chosen URL string from GridItemClickListener.
     */
    public ValueCallback<String> listener;
    public ArrayList<StaticIconModel> iconList;
    /**
     * Indexed by adapter position in parallel with iconList, so the array order in resources must
     * match the icon order.
     */
    public String[] allUrls;
    public BrowserTabDecorator fragment;

    /**
     * BrowserTabDecorator.hostFragment must be attached to an activity before this runs, since the URL
     * array is read through it.
     */
    public GridAdapter(BrowserTabDecorator browserTabDecorator, ArrayList<StaticIconModel> iconList, ValueCallback<String> listener) {
        this.fragment = browserTabDecorator;
        // Load array full of urls from resources.
        allUrls = BrowserTabDecorator.hostFragment.getActivity().getApplication().getResources().getStringArray(R.array.social_sites_home);
        Log.e("kk...", "............allUrls.........." + allUrls.length);
        this.iconList = iconList;
        this.listener = listener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_adapter_layout, parent, false);
        return new GridViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((GridViewHolder) holder).titleView.setText((CharSequence) iconList.get(position).getIconName());
        // The icon is a drawable resource id boxed as an Integer, which Glide loads as a resource.
        Glide.with(BrowserTabDecorator.hostFragment).load(Integer.valueOf(iconList.get(position).getIconResourceId())).into(((GridViewHolder) holder).iconView);
        // The position captured here is the bind position and stays fixed until the row is bound
        // again.
        holder.itemView.setOnClickListener(new GridItemClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        return iconList.size();
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;

        public GridViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.img);
            titleView = itemView.findViewById(R.id.text);
        }
    }

}
