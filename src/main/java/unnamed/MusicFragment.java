/*
 * Fetches the music category list with a Volley POST, then builds one pager tab per category. The
 * message view serves as the loading, empty and retry state, and tapping it calls loadCatalogs
 * again. The catalogs list is shared between the response handler and the pager adapter. The
 * adapter reads it by position, so the list is refilled before a new adapter is set.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Music tab: the server's music categories (AppConfig3.catalogUrl, sub_category_id 1) as tabs,
 * each one an ObMusicCategoryFragment with CATEGORY_ID_PASS / CATEGORY_NAME_PASS.
 */
public class MusicFragment extends BaseFragment {
    /**
     * Sent as sub_category_id in each request body.
     */
    public int subCategoryId = 1;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TextView messageView;
    /**
     * Final and refilled in place, so the adapter always reads this same list object.
     */
    public final ArrayList<Catalog> catalogs = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppLayouts.obaudiopicker_layout_music_categories, container, false);
        tabLayout = view.findViewById(AppIds.tabLayoutCategory);
        viewPager = view.findViewById(AppIds.viewpagerCategory);
        messageView = view.findViewById(AppIds.txtCategoryMessage);
        // A tap re-sends the request in any state, which is how the retry text shown after an
        // error works.
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCatalogs();
            }
        });
        loadCatalogs();
        return view;
    }

    public void loadCatalogs() {
        // Shown as loading text before every request. It stays visible until a response or error
        // changes it.
        messageView.setText(AppStrings.obaudiopicker_loading);
        messageView.setVisibility(View.VISIBLE);
        CatalogSearchParams params = new CatalogSearchParams();
        params.setSubCategoryId(subCategoryId);
        // The POST body is the params as JSON, with no extra headers (an empty map). The answer is
        // parsed into CatalogListResponse.
        GsonRequest<CatalogListResponse> request = new GsonRequest<>(Request.Method.POST, AppConfig3.getInstance().catalogUrl,
                new Gson().toJson(params), CatalogListResponse.class, new HashMap<String, String>(),
                new Response.Listener<CatalogListResponse>() {
                    @Override
                    public void onResponse(CatalogListResponse answer) {
                        // The answer can arrive after the fragment is detached or before its views
                        // exist. In that case it is dropped.
                        if (!isAdded() || viewPager == null) {
                            return;
                        }
                        // Cleared before adding, so a retry replaces the tabs instead of repeating
                        // them.
                        catalogs.clear();
                        catalogs.addAll(answer.response.catalogList);
                        // Visible only when zero categories came back. The empty-list text is set
                        // either way, so it is ready in that case.
                        messageView.setVisibility(catalogs.isEmpty() ? View.VISIBLE : View.GONE);
                        messageView.setText(AppStrings.obaudiopicker_empty_list);
                        // A fresh adapter on the child fragment manager, because the category
                        // pages are nested inside this fragment.
                        viewPager.setAdapter(new CategoryPagerAdapter(getChildFragmentManager()));
                        // Rebuilds the tabs from the adapter, with titles taken from getPageTitle.
                        tabLayout.setupWithViewPager(viewPager);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The message is still visible from loadCatalogs, so only its text changes
                        // to the retry prompt.
                        if (isAdded() && messageView != null) {
                            messageView.setText(AppStrings.obaudiopicker_err_tap_retry);
                        }
                    }
                });
        RequestQueueHolder.getInstance(baseActivity).getRequestQueue().add(request);
    }

    /** One category page per server category. */
    public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        public CategoryPagerAdapter(FragmentManager fm) {
            // Only the current page reaches RESUMED. Other pages that are kept stay at STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            // Id and name go in as arguments, so a page recreated by the manager still knows its
            // category.
            args.putInt("CATEGORY_ID_PASS", catalogs.get(position).catalogId);
            args.putString("CATEGORY_NAME_PASS", catalogs.get(position).name);
            ObMusicCategoryFragment fragment = new ObMusicCategoryFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Follows catalogs: zero categories means no pages and no tabs.
            return catalogs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return catalogs.get(position).name;
        }
    }

    /** The server's category list. */
    public static class CatalogListResponse {
        @SerializedName("response")
        public Data response;

        public static class Data {
            @SerializedName("catalog_list")
            public ArrayList<Catalog> catalogList = new ArrayList<>();
        }
    }

    /** One server category. */
    public static class Catalog {
        @SerializedName("catalog_id")
        public int catalogId;
        @SerializedName("name")
        public String name;
    }
}
