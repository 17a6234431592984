/*
 * Shows one category's videos in a two-column grid that loads more pages as the user scrolls near
 * the end, and opens the player on a tap. onCreateView resets the paging state, starts the first
 * load through loadData when a network is connected, and adds the scroll listener that asks for
 * later pages. loadData bumps currentPage, sets isLoading and hands the token request to a
 * TokenCallback, which gets this fragment and the append flag. The adapter's click handler saves
 * the whole list to the default shared preferences and passes the paging state to
 * StatusVideoPlayerActivity as intent extras.
 */
package app.media.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.activities.MainActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.StatusVideoPlayerActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.VideoStatusActivity;
import com.drasavik.videosaver.freedownloaderapp.models.All_data;
import com.drasavik.videosaver.freedownloaderapp.models.Token;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;

import app.core.ApiService;

/**
 * The paging fields are shared by loadData, the scroll listener and the adapter's click handler,
 * which copies them into the player intent.
 */
public class CategoryVideoListFragment extends Fragment {
    public static String currentLink;

    public ArrayList<All_data> pageData = new ArrayList<>();
    public ArrayList<All_data> allData = new ArrayList<>();

    public CategoryVideoAdapter adapter;
    public RecyclerView recyclerView;

    public int visibleItemCount;
    public LinearLayoutManager layoutManager;
    public int totalItemCount;
    public int lastVisiblePosition;
    public boolean isLastPage;
    public int pageSize;
    /**
     * A boxed Integer: the scroll listener unboxes it, so it must hold a value by the time a
     * scroll passes every other load check.
     */
    public Integer totalPages;
    public boolean isLoading;
    public int currentPage;

    public boolean initialLoadDone=false;

    public View rootView;
    public String categoryId;
    public AVLoadingIndicatorView loadingIndicator;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Without this call the fragment's onCreateOptionsMenu is not invoked and the search item
        // is never added.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

        menuInflater.inflate(R.menu.search_item, menu);
        Log.e("kkk...","...........onCreateOptionsMenu..............");
        MenuItem search = menu.findItem(R.id.action_search);
        // The cast needs the fragment to be hosted in a VideoStatusActivity; any other host throws
        // ClassCastException here. The action bar's themed context gives the SearchView the
        // toolbar's styling.
        SearchView mSearchView = new SearchView(((VideoStatusActivity) getActivity()).getSupportActionBar().getThemedContext());

        search.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        search.setActionView(mSearchView);
        // The SearchView's own text field and close button are looked up by their Material ids so
        // that the text, the hint and the icon can be restyled.
        EditText editText = mSearchView.findViewById(com.google.android.material.R.id.search_src_text);
        editText.setTextColor(getResources().getColor(R.color.white));
        editText.setHintTextColor(getResources().getColor(R.color.white));

        // Changing close icon

        ImageView closeButton = mSearchView.findViewById(com.google.android.material.R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close1);

        //Adding search listener


        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning true marks the submit as handled by this listener, so the SearchView
                // takes no default action of its own.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                Log.e("kkk...","...........onQueryTextChange..............");
                // Returning false leaves the text change to the SearchView's default handling.
                return false;
            }
        });

        super.onCreateOptionsMenu(menu, menuInflater);

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_all_cat_data, viewGroup, false);

        recyclerView = rootView.findViewById(R.id.recyclerview);
        loadingIndicator = rootView.findViewById(R.id.animationView);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if(getArguments()!=null){
            // Stays null when the fragment has no arguments; it is passed to the player as
            // "cat_id".
            categoryId = getArguments().getString("param2");
        }

        // The paging state is reset on every view creation, so a recreated view starts again from
        // page 0 with an empty list.
        isLoading = false;
        isLastPage=false;
        initialLoadDone=false;
        currentPage=0;
        allData=new ArrayList<>();

        // A GridLayoutManager is a LinearLayoutManager, so it fits the field and its
        // findLastVisibleItemPosition is what the scroll listener reads.
        layoutManager =  new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CategoryVideoAdapter(getActivity());
        recyclerView.setAdapter(adapter);


        boolean isNetWorkAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            // getActiveNetworkInfo returns null when no network is active, so both checks are
            // needed before the connection counts as available.
            isNetWorkAvailable= activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
        }catch(Exception ex){
            Log.e("Connectivity Exception",ex.getMessage());
        }
        if(isNetWorkAvailable) {
            // initialLoadDone was just set to false above, so with a connection this branch starts
            // the first load; loadData(true) moves currentPage from 0 to 1.
            if(!initialLoadDone) {
                initialLoadDone=true;
                loadData(true);
            }else {
                loadingIndicator.setVisibility(View.GONE);
                Collections.shuffle(adapter.items);
                adapter.notifyDataSetChanged();
            }
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                boolean isNotLoadingAndNotLastPage = !isLoading && !isLastPage;
                // For example, the last visible position 17 plus 4 visible children gives 21,
                // which is at least the 20 items loaded, so the end counts as reached.
                boolean isAtLastItem =lastVisiblePosition + visibleItemCount >= totalItemCount;
                // findLastVisibleItemPosition gives -1 (RecyclerView.NO_POSITION) when no item is
                // laid out, and this check still accepts that value.
                boolean isValidFirstItem = lastVisiblePosition >= -1;
                // pageSize starts at 0, so this test passes until pageSize holds a larger value.
                boolean totalIsMoreThanVisible = totalItemCount >= pageSize;

                Log.e("kkk.....", "........."+"111...."+"totalItemCount :: "+totalItemCount);
                Log.e("kkk.....", "........."+"111...."+"pageSize :: "+pageSize);
                Log.e("kkk.....", "........."+"111...."+"isValidFirstItem :: "+isValidFirstItem);
                Log.e("kkk.....", "........."+"111...."+"isAtLastItem :: "+isAtLastItem);
                Log.e("kkk.....", "........."+"111...."+"isNotLoadingAndNotLastPage :: "+isNotLoadingAndNotLastPage);
                Log.e("kkk.....", "..."+"222....."+"totalpage111 :: "+totalPages);
                Log.e("kkk.....", "..."+"222....."+"mCurrentPage :: "+currentPage);
                Log.e("kkk.....", "........."+"111...."+"totalIsMoreThanVisible :: "+totalIsMoreThanVisible);


                // All four must hold. isLoading and isLastPage keep a second request from starting
                // while one is in flight or after the last page.
                boolean shouldLoadMore = isValidFirstItem && isAtLastItem && totalIsMoreThanVisible && isNotLoadingAndNotLastPage;

                if (shouldLoadMore) {
                    // A page is requested only while pages remain; for example, with totalPages 3
                    // and currentPage 3 no further request is made.
                    if (totalPages > currentPage) {
                        loadingIndicator.setVisibility(View.VISIBLE);
                        loadData(false);
                    }
                }

            }
        });
        return rootView;
    }

    public void loadData(boolean appendData) {

        retrofit2.Call<Token> token_call = ApiService.get().getToken();
        // The page number goes up before the request is queued, and isLoading is set at the same
        // moment, so a scroll in the meantime cannot ask for the same page again.
        currentPage=currentPage+1;
        isLoading=true;
        token_call.enqueue(new TokenCallback(this, appendData));
    }


    /**
     * An inner class, so its click handler can read the fragment's paging fields and getActivity
     * directly.
     */
    public class CategoryVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


        public ArrayList<All_data> items = new ArrayList<>();
        public Context context;
        public CategoryVideoAdapter(Context context) {
            this.context = context;
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_item, parent, false);
                return new CategoryVideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof CategoryVideoViewHolder) {
                ((CategoryVideoViewHolder) holder).title.setText(items.get(position).getTitle());
                Glide.with(context).load(items.get(position).getThumb()).into(((CategoryVideoViewHolder) holder).thumbnail);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        // The entire loaded list goes to preferences as Gson JSON under "list",
                        // and only the index is sent in the intent; commit writes synchronously,
                        // so the list is stored before the activity starts.
                        String json = gson.toJson(items);
                        editor.putString("list", json);
                        editor.commit();
                        Intent intent = new Intent(context, StatusVideoPlayerActivity.class);
                        intent.putExtra("position",position);
                        intent.putExtra("pageSize", pageSize);
                        intent.putExtra("totalpage111", totalPages);
                        intent.putExtra("currentPage", currentPage);
                        intent.putExtra("cat_id", categoryId);
                        // The static MainActivity.viewMode is set to 1 before the player is
                        // started.
                        MainActivity.viewMode = 1;
                        context.startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Finds the thumbnail and title views once per row view, so binding does not search the
         * layout again.
         */
        public class CategoryVideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public TextView title;
            public CategoryVideoViewHolder(@NonNull View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.imageview);
                title = itemView.findViewById(R.id.text_video);
            }
        }
    }

}
