package app.media.search;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.models.GoogleSearchModel;
import com.drasavik.videosaver.freedownloaderapp.models.Item;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.media.adapter.SearchResultAdapter;
import app.search.api.ApiClient;
import app.search.api.SearchApi;
import app.ui.listener.SearchPointCallback;
import app.ui.listener.StringCallback;
import app.ui.listener.BrowserTabDecorator;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs a web search for words typed in the url bar and shows the results in resultsView. Google
 * (DefaultSearchEngine 0) goes through the search api; Yahoo (1) and Bing (2) open their results
 * page in the tab.
 */
public class SearchController {
    public final BrowserTabDecorator fragment;
    public final RecyclerView resultsView;
    public final List<Item> items = new ArrayList<>();
    public final SearchResultAdapter adapter;
    public String query;
    // 1-based index of the first result of the last page asked for, 10 results a page
    public int start = 1;

    public SearchController(BrowserTabDecorator fragment, RecyclerView resultsView) {
        this.fragment = fragment;
        this.resultsView = resultsView;
        adapter = new SearchResultAdapter(this, items);
        adapter.linkHandler = new StringCallback(fragment);
        resultsView.setLayoutManager(new LinearLayoutManager(resultsView.getContext()));
        resultsView.setAdapter(adapter);
    }

    /**
     * nextPage appends the page after the last one instead of starting over; countSearch also
     * reports the search to search-point-api.
     */
    public void loadResults(String query, final boolean nextPage, boolean countSearch) {
        Context context = resultsView.getContext();
        Resources res = context.getResources();
        int engine = context.getSharedPreferences("GisassPref", Context.MODE_PRIVATE).getInt("DefaultSearchEngine", 0);
        if (engine != 0) {
            BrowserTabDecorator.openLink(fragment, res.getStringArray(R.array.search_engine_urls)[engine] + Uri.encode(query));
            return;
        }
        this.query = query;
        start = nextPage ? start + 10 : 1;
        SearchApi api = ApiClient.getClient(res.getString(R.string.search_base_url)).create(SearchApi.class);
        api.searchGoogle(res.getString(R.string.search_api_key), res.getString(R.string.search_cx), query, start).enqueue(new Callback<GoogleSearchModel>() {
            @Override
            public void onResponse(Call<GoogleSearchModel> call, Response<GoogleSearchModel> response) {
                if (!nextPage) {
                    items.clear();
                }
                if (response.body() != null && response.body().getItems() != null) {
                    items.addAll(response.body().getItems());
                }
                adapter.notifyDataSetChanged();
                resultsView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<GoogleSearchModel> call, Throwable t) {
                Log.e("search", String.valueOf(t));
            }
        });
        if (countSearch) {
            api.searchPoints(query, ipAddress(), 0).enqueue(new SearchPointCallback(fragment));
        }
    }

    // first non-loopback IPv4 address of this device, or "" when there is none
    public static String ipAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("search", String.valueOf(e));
        }
        return "";
    }
}
