/*
 * Loads a short row of stock videos for a horizontal list and keeps its loading, error and empty
 * views in step with the result. reload clears the shared videos list and calls fetchVideos for
 * page 1. fetchVideos sends a POST with the stored session token. If no token is stored,
 * requestGuestToken gets one first and then calls fetchVideos again. Success fills videos with up
 * to five hits plus a trailing null. Failures choose between a guest-token retry, a session-token
 * callback and a snackbar. The see-all control opens a portrait or landscape list activity, chosen
 * by the orientation read when the view was created.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.talrono.stockvideo.ui.activity.ObStockVidListLandscapeActivity;
import com.talrono.stockvideo.ui.activity.ObStockVidListPortraitActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class BackgroundChildFragment extends Fragment implements View.OnClickListener {
   public static String TAG = BackgroundChildFragment.class.getName();
   /**
    * Read from AppConfig once, when the class is initialized, and passed to startActivityForResult
    * in openFullList.
    */
   public static final int REQUEST_CODE = AppConfig.getInstance().requestCode;
   public RecyclerView recyclerView;
   public StockVideoAdapter adapter;
   public TextView seeAllButton;
   public StockTagAdapter listener;
   public int orientation;
   public Activity activity;
   /**
    * The same list instance is handed to StockVideoAdapter in onViewCreated, so clearing or adding
    * here and then calling notifyDataSetChanged is how the on-screen row changes.
    */
   public ArrayList<StockItem> videos = new ArrayList<StockItem>();
   public RelativeLayout errorView;
   public RelativeLayout emptyView;
   public ProgressBar errorProgressBar;
   public ProgressBar dataLoadProgress;
   public RecyclerView secondaryRecyclerView;
   public TextView errorLabel;
   public TextView secondaryLabel;
   public Snackbar snackbar;
   /**
    * Set when a 400 answer triggers a guest-token request, so that only one such request happens
    * per load. It is cleared on a successful response and on a tap of the error view.
    */
   private boolean tokenRetried = false;

   public BackgroundChildFragment() { }

   public void onAttach(Context context) {
      super.onAttach(context);
      // The cast needs the host context to be an Activity; any other context throws
      // ClassCastException here.
      this.activity = (Activity)context;
   }

   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View view = inflater.inflate(LayoutRes.ob_stock_vid_fragment_five_item, container, false);
      // Captured at each view creation; openFullList uses it to choose between the portrait and
      // landscape list activities.
      this.orientation = AppConfig.getInstance().orientation;
      this.dataLoadProgress = (ProgressBar)view.findViewById(IdRes.dataLoadProgress);
      this.errorView = (RelativeLayout)view.findViewById(IdRes.errorView);
      this.emptyView = (RelativeLayout)view.findViewById(IdRes.emptyView);
      this.recyclerView = (RecyclerView)view.findViewById(IdRes.fiveStockItemList);
      this.seeAllButton = (TextView)view.findViewById(IdRes.seeAllStockImage);
      this.errorProgressBar = (ProgressBar)view.findViewById(IdRes.errorProgressBar);
      ((TextView)view.findViewById(IdRes.labelError)).setText(String.format(this.getString(StringRes.obstockvideo_err_error_list), this.getString(StringRes.app_name)));
      return view;
   }

   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.HORIZONTAL, false));
      this.adapter = new StockVideoAdapter(this.activity, new GlideImageLoader(this.activity), this.videos);
      this.recyclerView.setAdapter(this.adapter);
      // The adapter is created before this assignment, so it must exist before the preview handler
      // can be attached to it.
      this.adapter.listener = new StockVideoPreviewHandler(this);
      // Starts the first load as soon as the list is wired; reload asks for page 1 without showing
      // the progress bar.
      this.reload();
      this.seeAllButton.setOnClickListener(this);
      this.errorView.setOnClickListener(this);
   }

   public void onResume() {
      super.onResume();
      if (this.adapter != null) {
         this.adapter.notifyDataSetChanged();
      }

   }

   public void setUserVisibleHint(boolean isVisibleToUser) {
      super.setUserVisibleHint(isVisibleToUser);
      if (isVisibleToUser && this.adapter != null) {
         this.adapter.notifyDataSetChanged();
      }

   }

   /**
    * Acts only when all three state views exist, so after onDestroyView has nulled them this
    * method does nothing.
    */
   public final void hideStateViews() {
      if (this.errorView != null && this.emptyView != null && this.errorProgressBar != null) {
         this.errorView.setVisibility(View.GONE);
         this.emptyView.setVisibility(View.GONE);
         this.errorProgressBar.setVisibility(View.INVISIBLE);
      }
   }

   /**
    * When videos already holds entries, the state views are hidden instead, so the error view
    * appears only over an empty row.
    */
   public static void showErrorView(BackgroundChildFragment ref) {
      if (ref.videos != null && ref.videos.size() != 0) {
         ref.hideStateViews();
      } else if (ref.errorView != null && ref.errorProgressBar != null && ref.emptyView != null) {
         ref.errorView.setVisibility(View.VISIBLE);
         ref.errorProgressBar.setVisibility(View.INVISIBLE);
         ref.emptyView.setVisibility(View.GONE);
      }

   }

   /**
    * Like showErrorView, a non-empty list just hides the state views; the errorProgressBar is left
    * as it is.
    */
   public static void showEmptyView(BackgroundChildFragment ref) {
      if (ref.videos != null && ref.videos.size() != 0) {
         ref.hideStateViews();
      } else if (ref.emptyView != null && ref.errorView != null) {
         ref.emptyView.setVisibility(View.VISIBLE);
         ref.errorView.setVisibility(View.GONE);
      }

   }

   /**
    * Needs both the recycler view, which anchors the snackbar, and a valid activity. The snackbar
    * is kept in the snackbar field, and its colors come from the two AttrRes ids resolved through
    * ContextCompat.getColor.
    */
   public static void showSnackbar(BackgroundChildFragment ref, String msg) {
      if (ref.recyclerView != null) {
         if (ActivityUtils.isActivityValid(ref.activity)) {
            ref.snackbar = Snackbar.make(ref.recyclerView, msg, Snackbar.LENGTH_LONG);
            View snackbarView = ref.snackbar.getView();
            snackbarView.setBackgroundColor(ContextCompat.getColor(ref.activity, AttrRes.obStockVidSnackbarBgColor));
            TextView textView = snackbarView.findViewById(IdRes.snackbar_text);
            textView.setTextColor(ContextCompat.getColor(ref.activity, AttrRes.obStockVidSnackbarTextColor));
            ref.snackbar.show();
         }
      }
   }

   public static void hideProgress(BackgroundChildFragment ref) {
      if (ref.dataLoadProgress != null) {
         ref.dataLoadProgress.setVisibility(View.GONE);
      }
   }

   /**
    * Handles taps on the see-all button and on the error view, the two views registered in
    * onViewCreated.
    */
   public void onClick(View v) {
      int id = v.getId();
      if (id == IdRes.seeAllStockImage) {
         if (this.seeAllButton != null) {
            // The button stays disabled for 100 ms, so a second tap in that window does not open
            // another list activity.
            this.seeAllButton.setEnabled(false);
         }

         (new Handler()).postDelayed(new Runnable() {
            public void run() {
               if (seeAllButton != null) {
                  seeAllButton.setEnabled(true);
               }

            }
         }, 100L);
         // Resets the shared search query to an empty string before the full list is opened.
         AppConfig.getInstance().searchQuery = "";
         this.openFullList();
      } else if (id == IdRes.errorView) {
         if (this.errorProgressBar != null) {
            this.errorProgressBar.setVisibility(View.VISIBLE);
         }

         // Clearing the flag lets a 400 answer during this manual retry trigger one more
         // guest-token request.
         this.tokenRetried = false;
         this.reload();
      }

   }

   public void onDestroy() {
      super.onDestroy();
      // Runs from both onDestroy and onDetach; the null check and clearing an already empty list
      // make the second call harmless.
      this.releaseReferences();
   }

   public void onDetach() {
      super.onDetach();
      this.releaseReferences();
   }

   /**
    * Detaches listeners and adapters and nulls the view fields. Later network callbacks then find
    * null views, which the state helpers check for. With adapter null, reload skips its notify
    * step.
    */
   public void onDestroyView() {
      super.onDestroyView();
      if (this.errorView != null) {
         this.errorView.setOnClickListener(null);
         this.errorView.removeAllViews();
         this.errorView = null;
      }

      if (this.emptyView != null) {
         this.emptyView.removeAllViews();
         this.emptyView = null;
      }

      if (this.errorProgressBar != null) {
         this.errorProgressBar = null;
      }

      if (this.dataLoadProgress != null) {
         this.dataLoadProgress = null;
      }

      if (this.secondaryRecyclerView != null) {
         this.secondaryRecyclerView.setAdapter(null);
         this.secondaryRecyclerView.removeAllViews();
         this.secondaryRecyclerView = null;
      }

      if (this.errorLabel != null) {
         this.errorLabel.setOnClickListener(null);
         this.errorLabel = null;
      }

      if (this.seeAllButton != null) {
         this.seeAllButton.setOnClickListener(null);
         this.seeAllButton = null;
      }

      if (this.secondaryLabel != null) {
         this.secondaryLabel.setOnClickListener(null);
         this.secondaryLabel = null;
      }

      if (this.listener != null) {
         this.listener.tagClickListener = null;
         this.listener = null;
      }

      if (this.adapter != null) {
         this.adapter.listener = null;
         this.adapter = null;
      }

      if (this.recyclerView != null) {
         this.recyclerView.setAdapter(null);
         this.recyclerView = null;
      }

   }

   /**
    * Clears videos but keeps the list instance, because the adapter may still reference it.
    */
   public final void releaseReferences() {
      if (this.activity != null) {
         this.activity = null;
      }

      if (this.videos != null) {
         this.videos.clear();
      }

   }

   /**
    * Without a stored token, control passes to requestGuestToken, which calls back here once a
    * token is saved. The search query sent is always empty, and only page varies.
    */
   public void fetchVideos(final Integer page, final boolean showProgress) {
      try {
         String searchQuery = "";
         final String bearerToken = AppConfig.getInstance().sessionToken;
         // A null token and an empty token are treated the same way.
         if (bearerToken == null || bearerToken.length() == 0) {
            this.requestGuestToken(page, showProgress);
            return;
         }

         if (showProgress && this.dataLoadProgress != null) {
            this.dataLoadProgress.setVisibility(View.VISIBLE);
         }

         SearchRequestBody searchRequestBody = new SearchRequestBody();
         searchRequestBody.setPage(page);
         searchRequestBody.setSearchQuery(searchQuery);
         String json = (new Gson()).toJson(searchRequestBody, SearchRequestBody.class);

         String url;
         // A non-empty videoListUrl from AppConfig overrides the built-in STOCK_VIDEO_LIST_URL.
         if (AppConfig.getInstance().videoListUrl != null && !AppConfig.getInstance().videoListUrl.isEmpty()) {
            url = AppConfig.getInstance().videoListUrl;
         } else {
            url = AppConfig2.STOCK_VIDEO_LIST_URL;
         }

         HashMap<String, String> headers = new HashMap();
         headers.put("Authorization", "Bearer " + bearerToken);
         GsonRequest<VideosResponse> request = new GsonRequest(Request.Method.POST, url, json, VideosResponse.class, headers,
             new Response.Listener<VideosResponse>() {
            public void onResponse(VideosResponse response) {
               // A successful answer resets the retry flag, so a later 400 can again request a
               // guest token.
               BackgroundChildFragment.this.tokenRetried = false;
               BackgroundChildFragment.this.hideStateViews();
               BackgroundChildFragment.hideProgress(BackgroundChildFragment.this);
               // When the fragment is no longer added or its activity was released, the list is
               // left as it is, but the state views below are still updated.
               if (BackgroundChildFragment.this.activity != null && BackgroundChildFragment.this.isAdded()) {
                  if (response != null && response.getData() != null && response.getData().getResult() != null) {
                     if (response.getData().getResult().getHits() != null) {
                        // An empty hits list leaves videos as reload cleared it, so the branch
                        // below shows the empty view.
                        if (response.getData().getResult().getHits().size() > 0) {
                           BackgroundChildFragment.this.videos.clear();

                           // Show at most five items
                           for(int i = 0; i < 5; ++i) {
                              try {
                                 if (response.getData().getResult().getHits().get(i) != null) {
                                    BackgroundChildFragment.this.videos.add(response.getData().getResult().getHits().get(i));
                                 }
                              } catch (IndexOutOfBoundsException exception) {
                                 exception.printStackTrace();
                              }
                           }

                           // A null entry follows the hits, so 3 hits give the adapter 4 entries.
                           BackgroundChildFragment.this.videos.add((StockItem)null);
                           if (BackgroundChildFragment.this.adapter != null) {
                              BackgroundChildFragment.this.adapter.notifyDataSetChanged();
                           }
                        }
                     }
                  }
               }

               // With entries present, both helpers only hide the state views; an empty list shows
               // the empty view.
               if (BackgroundChildFragment.this.videos.size() > 0) {
                  BackgroundChildFragment.showErrorView(BackgroundChildFragment.this);
                  BackgroundChildFragment.showEmptyView(BackgroundChildFragment.this);
               } else if (BackgroundChildFragment.this.videos.size() == 0) {
                  BackgroundChildFragment.showEmptyView(BackgroundChildFragment.this);
               }

            }
         }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
               if (ActivityUtils.isActivityValid(BackgroundChildFragment.this.activity)) {
                  BackgroundChildFragment.hideProgress(BackgroundChildFragment.this);
                  boolean showError = false;
                  String errorMessage;
                  if (error instanceof ApiError) {
                     ApiError apiError = (ApiError)error;
                     int errorCode = apiError.getCode();
                     switch (errorCode) {
                        // Neither 400 nor 401 shows the snackbar. 400 asks for a new guest token
                        // once, which refetches; 401 retries only when the error carries a
                        // non-empty cause message.
                        case 400: /* 400 bad request */
                           if (!BackgroundChildFragment.this.tokenRetried) {
                              BackgroundChildFragment.this.tokenRetried = true;
                              // Once the guest token arrives, fetchVideos runs again with the same
                              // page and flag. Because tokenRetried stays true, a second 400 in
                              // the same load changes no view.
                              BackgroundChildFragment.this.requestGuestToken(page, showProgress);
                           }
                           break;
                        case 401: /* 401 unauthorized */
                           errorMessage = apiError.getErrCause();
                           if (errorMessage != null && !errorMessage.isEmpty()) {
                              if (AppConfig.getInstance().listener != null) {
                                 // The cause string goes to the registered session-token listener,
                                 // and the same page is requested again right away.
                                 AppConfig.getInstance().listener.onSessionToken(errorMessage);
                              }
                              BackgroundChildFragment.this.fetchVideos(page, showProgress);
                           }
                           break;
                        default:
                           // Any other ApiError code is reported with the error's own message in a
                           // snackbar, followed by the empty view.
                           showError = true;
                           break;
                     }

                     if (showError) {
                        try {
                           // Exceptions from the snackbar are caught, so hiding the progress bar
                           // and showing the empty view still run.
                           BackgroundChildFragment.showSnackbar(BackgroundChildFragment.this, error.getMessage());
                        } catch (Exception exception) {
                           exception.printStackTrace();
                        }

                        BackgroundChildFragment.hideProgress(BackgroundChildFragment.this);
                        BackgroundChildFragment.showEmptyView(BackgroundChildFragment.this);
                     }
                  } else {
                     try {
                        // Any error that is not an ApiError gets the no-internet message,
                        // formatted with the application name. The error view then appears only if
                        // the list is empty.
                        BackgroundChildFragment.showSnackbar(BackgroundChildFragment.this, String.format(BackgroundChildFragment.this.getString(StringRes.obstockvideo_err_no_internet), BackgroundChildFragment.this.getString(StringRes.obstockvideo_application)));
                        BackgroundChildFragment.hideProgress(BackgroundChildFragment.this);
                        BackgroundChildFragment.showErrorView(BackgroundChildFragment.this);
                     } catch (Exception exception) {
                        exception.printStackTrace();
                     }
                  }
               }

            }
         }
         );
         // The request is queued only while the activity is valid, and it goes to the
         // application-context queue. extraParams carry the URL and the JSON body along with the
         // request.
         if (ActivityUtils.isActivityValid(this.activity)) {
            request.extraParams.put("api_name", url);
            request.extraParams.put("request_json", json);
            request.setShouldCache(true);
            // Uses the RequestConfig.ONE_MINUTE_MILLIS timeout, at most one retry and a backoff
            // multiplier of 1.0.
            request.setRetryPolicy(new DefaultRetryPolicy(RequestConfig.ONE_MINUTE_MILLIS, 1, 1.0F));
            RequestQueueHolder.getInstance(this.activity.getApplicationContext()).getRequestQueue().add(request);
         }
      } catch (Throwable e) {
         // A Throwable thrown while building or queueing is printed, and neither response listener
         // runs.
         e.printStackTrace();
      }
   }

   /**
    * Posts an empty JSON object to the guest-login URL with no headers, which gives fetchVideos
    * the token it was missing.
    */
   public final void requestGuestToken(final int page, final boolean showProgress) {
      try {
         String url;
         if (AppConfig.getInstance().guestLoginUrl != null && !AppConfig.getInstance().guestLoginUrl.isEmpty()) {
            url = AppConfig.getInstance().guestLoginUrl;
         } else {
            url = AppConfig2.GUEST_LOGIN_URL;
         }

         GsonRequest<SessionResponseSource> guestAuthRequest = new GsonRequest(Request.Method.POST, url, "{}", SessionResponseSource.class, null,
             new Response.Listener<SessionResponseSource>() {
            public void onResponse(SessionResponseSource response) {
               String token = response.getResponse().getSessionToken();
               // A null token keeps whatever token was stored before. The check below then decides
               // on that stored value.
               if (token != null) {
                  AppConfig.getInstance().sessionToken = token;
               }

               String storedToken = AppConfig.getInstance().sessionToken;
               if (storedToken == null || storedToken.length() == 0) {
                  BackgroundChildFragment.hideProgress(BackgroundChildFragment.this);
                  // With no usable token, no fetch follows, which prevents a loop back through
                  // fetchVideos.
                  BackgroundChildFragment.showErrorView(BackgroundChildFragment.this);
                  return;
               }

               BackgroundChildFragment.this.fetchVideos(page, showProgress);
            }
         }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
               // Unlike the video error path, this one also requires the fragment to still be
               // added before it touches views or resources.
               if (ActivityUtils.isActivityValid(BackgroundChildFragment.this.activity) && BackgroundChildFragment.this.isAdded()) {
                  BackgroundChildFragment.hideProgress(BackgroundChildFragment.this);
                  BackgroundChildFragment.showErrorView(BackgroundChildFragment.this);

                  try {
                     BackgroundChildFragment.showSnackbar(BackgroundChildFragment.this, String.format(BackgroundChildFragment.this.getString(StringRes.obstockvideo_err_no_internet), BackgroundChildFragment.this.getString(StringRes.obstockvideo_application)));
                  } catch (Exception exception) {
                     exception.printStackTrace();
                  }
               }

            }
         });
         if (ActivityUtils.isActivityValid(this.activity)) {
            // Caching is off, so each guest login goes to the network.
            guestAuthRequest.setShouldCache(false);
            guestAuthRequest.setRetryPolicy(new DefaultRetryPolicy(RequestConfig.ONE_MINUTE_MILLIS, 1, 1.0F));
            RequestQueueHolder.getInstance(this.activity.getApplicationContext()).getRequestQueue().add(guestAuthRequest);
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
   }

   public final void openFullList() {
      if (ActivityUtils.isActivityValid(this.activity)) {
         Intent intent;
         // Only ORIENTATION_PORTRAIT selects the portrait activity; any other value, including
         // undefined, opens the landscape one.
         if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            intent = new Intent(this.activity, ObStockVidListPortraitActivity.class);
         } else {
            intent = new Intent(this.activity, ObStockVidListLandscapeActivity.class);
         }
         intent.putExtra("bundle", (Bundle) null);
         // Starting from the fragment sends the result back to this fragment's onActivityResult,
         // which passes it to super.
         startActivityForResult(intent, REQUEST_CODE);
      }
   }

   public final void reload() {
      // Clearing and notifying first removes the old items from screen before the new load
      // finishes.
      this.videos.clear();
      if (this.adapter != null) {
         this.adapter.notifyDataSetChanged();
      }

      this.fetchVideos(1, false);
   }
}
