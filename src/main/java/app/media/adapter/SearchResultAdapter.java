/*
 * Lists web search results, each row showing a title, link and snippet, and adds one trailing
 * "view more" row once there are more than 9 results. getItemViewType returns 1 only for that
 * extra position and 0 for result rows, and onCreateViewHolder inflates the matching layout.
 * Tapping a result opens its link in a browser tab through the StringCallback held in linkHandler.
 * Tapping "view more" asks the SearchController to load more results for its stored query.
 */
package app.media.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.models.Item;

import java.util.List;

import app.media.search.SearchController;
import app.ui.listener.StringCallback;
import app.ui.listener.BrowserTabDecorator;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public SearchController eventHandler;
    public android.webkit.ValueCallback<String> linkHandler;
    public List<Item> items;

    public SearchResultAdapter(SearchController eventHandler, List<Item> items) {
        this.eventHandler = eventHandler;
        this.items = items;
    }


    // more than 9 results get an extra "view more" row at the end
    @Override
    public int getItemCount() {
        // With 10 results the count is 11, and position 10 becomes the "view more" row.
        if (items.size() > 9) {
            return items.size() + 1;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.size() > 9 && position == items.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Only result rows need data; the "view more" row has fixed content, so type 1 falls
        // through the switch untouched.
        int viewType = getItemViewType(position);
        if (holder == null) {
            return;
        }
        switch (viewType) {
            case 0:
                Item item = items.get(position);
                SearchResultHolder dataHolder = (SearchResultHolder) holder;
                dataHolder.titleView.setText(item.getTitle());
                dataHolder.urlView.setText(item.getLink());
                dataHolder.snippetView.setText(item.getSnippet());

                break;

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Stays null for any view type other than 0 or 1, the only two that getItemViewType
        // returns.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 0:
                view = layoutInflater.inflate(R.layout.adapter_search_result, parent, false);
                holder = new SearchResultHolder(view);

                break;


            case 1:
                view = layoutInflater.inflate(R.layout.adapter_view_more, parent, false);
                holder = new ViewMoreHolder(view);
                break;
        }

        return holder;


    }

    public class SearchResultHolder extends RecyclerView.ViewHolder {

        public TextView titleView, urlView, snippetView;

        public SearchResultHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.titleTV);
            this.urlView = itemView.findViewById(R.id.urlTV);
            this.snippetView = itemView.findViewById(R.id.snippetTV);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read at click time, so the link matches the row as it is
                    // now, not as it was bound. linkHandler must hold a StringCallback or the cast
                    // throws.
                    // A row tapped while the list is being changed has no position: nothing opens.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String link = items.get(getAdapterPosition()).getLink();
                    StringCallback callback = (StringCallback) linkHandler;
                    BrowserTabDecorator.openLink(callback.fragment, link);

                }
            });
        }


    }



    public class ViewMoreHolder extends RecyclerView.ViewHolder {

        public TextView moreButton;

        public ViewMoreHolder(View itemView) {
            super(itemView);
            this.moreButton = itemView.findViewById(R.id.btnMore);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button forwards its tap to the row, so tapping either one starts the
                    // same load.
                    itemView.performClick();
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks for further results using the query stored on the controller itself.
                    eventHandler.loadResults(eventHandler.query, true, false);
                }
            });
        }


    }


}
