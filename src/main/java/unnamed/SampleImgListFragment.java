/*
 * Shows sample card templates in a vertical RecyclerView. onCreate fills the items list from the
 * card database and falls back to templates parsed from stored offline JSON when the database has
 * none. onViewCreated binds an adapter directly to that same list. setUserVisibleHint later
 * reloads database cards into it and notifies the adapter, so items is the state all three steps
 * share. onCreate must run before onViewCreated for the adapter to start with the loaded rows.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.digitalvideobusinesscardmaker.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

public class SampleImgListFragment extends Fragment {
    public static final int initialIndex = 0;
    public OfflineJsonDatabase offlineStore;
    public CardDatabase imageDatabase;
    /**
     * This exact list instance is handed to the adapter, so it is changed in place with clear and
     * addAll; replacing it would leave the adapter showing the old rows.
     */
    public ArrayList<TemplateModel> items = new ArrayList();
    public RecyclerView recyclerView;
    public SampleImageAdapter adapter;

    public SampleImgListFragment() {
        String assetBasePath = AppConfig2.assetBasePath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getActivity() != null) {
            this.imageDatabase = new CardDatabase(this.getActivity().getApplicationContext());
            this.offlineStore = new OfflineJsonDatabase(this.getActivity().getApplicationContext());
        }

        // Cleared first so rows cannot pile up if the list already holds entries.
        this.items.clear();
        ArrayList<CardObj> arrayList = this.imageDatabase.getAllCards();
        Iterator<CardObj> cardIterator = arrayList.iterator();

        while (cardIterator.hasNext()) {
            CardObj model = cardIterator.next();
            // Each card maps to one TemplateModel, with the third argument always 0 here.
            TemplateModel data = new TemplateModel(model.getSampleImage(), model.getIsFeatured(), 0, model.getJsonId(), model.getIsFree());
            this.items.add(data);
        }

        // No stored cards: fall back to the templates bundled as offline JSON.
        if (this.items != null && this.items.size() == 0) {
            ArrayList<TemplateModel> target = this.items;
            OfflineTemplateData offlineData = new OfflineTemplateData();
            ArrayList<TemplateModel> imageList = new ArrayList();
            Gson gson = new Gson();
            ArrayList<OfflineJsonItem> offlineList = new ArrayList();
            // Without an offline store the offline list stays empty and no fallback templates are
            // added.
            if (this.offlineStore != null) {
                offlineList.clear();
                offlineList.addAll(this.offlineStore.getOfflineJsonList());
            }

            Iterator<OfflineJsonItem> offlineIterator = offlineList.iterator();

            // The nested loops skip rows whose is_offline flag is null, parse rows flagged 1 and
            // ignore any other value; once the iterator runs out, the collected templates are
            // appended and onCreate returns. Example: flags null, 1, 0 yield only the second row's
            // templates.
            while (true) {
                while (true) {
                    OfflineJsonItem offlineItem;
                    do {
                        if (!offlineIterator.hasNext()) {
                            offlineData.setImageList(imageList);
                            target.addAll(offlineData.getImageList());
                            return;
                        }

                        offlineItem = offlineIterator.next();
                    } while (offlineItem.getIs_offline() == null);

                    if (offlineItem.getIs_offline() == 1) {
                        // One parsed row may carry several templates, and all of them are appended
                        // in row order.
                        OfflineTemplateData objOfflineData = gson.fromJson(offlineItem.getOffline_json(), OfflineTemplateData.class);
                        imageList.addAll(objOfflineData.getImageList());
                    }
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sample_img_list, container, false);
        this.recyclerView = view.findViewById(R.id.listAllImgByCat);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager manager = new LinearLayoutManager(this.getActivity().getApplicationContext());
        this.recyclerView.setLayoutManager(manager);
        // The adapter gets this.items itself, so later in-place updates show after
        // notifyDataSetChanged.
        this.adapter = new SampleImageAdapter(this.getActivity(), new GlideImageLoader(this.getActivity().getApplicationContext()), this.items);
        this.adapter.selectionMode = false;
        this.recyclerView.setAdapter(this.adapter);
        // Clicks on rows go to a SampleImageClickListener built with this fragment.
        this.adapter.clickListener = new SampleImageClickListener(this);
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            @TargetApi(16)
            public void run() {
                try {
                    // Only becoming visible triggers a reload; becoming hidden does nothing.
                    if (isVisibleToUser) {
                        ArrayList<TemplateModel> temp = new ArrayList();
                        // This can run before onCreate has made the database, so it is created on
                        // demand, here with the activity as context.
                        if (SampleImgListFragment.this.imageDatabase == null) {
                            SampleImgListFragment.this.imageDatabase = new CardDatabase(SampleImgListFragment.this.getActivity());
                        }

                        ArrayList<CardObj> arrayList = SampleImgListFragment.this.imageDatabase.getAllCards();
                        Iterator<CardObj> cardIterator = arrayList.iterator();

                        while (cardIterator.hasNext()) {
                            CardObj model = cardIterator.next();
                            TemplateModel data = new TemplateModel(model.getSampleImage(), model.getIsFeatured(), 0, model.getJsonId(), model.getIsFree());
                            temp.add(data);
                        }

                        // An empty result keeps the current rows, so fallback templates loaded in
                        // onCreate are not wiped.
                        if (temp.size() > 0) {
                            SampleImgListFragment.this.items.clear();
                            SampleImgListFragment.this.items.addAll(temp);
                            RecyclerView.Adapter adapter = SampleImgListFragment.this.adapter;
                            // The adapter is null until onViewCreated; the list is still updated
                            // and the adapter reads it once made.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Any error, such as the fragment having no activity, is caught and printed so
                    // it does not propagate out of the posted task.
                    e.printStackTrace();
                }

            }
        }, 0L);
    }
}
