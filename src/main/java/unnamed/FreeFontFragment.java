/*
 * Loads the free families into a list the adapter shares, and turns a tap into two steps: a
 * request for the family's fonts, then a file download whose local path goes back to the caller.
 * Every request goes through post, which reads the URLs and the session token from the
 * ObFontConfig singleton, and every failure goes to FailureListener. sessionRenewed ties
 * loadFamilies, renewSession and FailureListener together, so FailureListener starts at most one
 * renewal until a list answer arrives and clears the flag. The progress dialog opens on a tap and
 * is closed by whichever step ends the chain.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.digitalvideobusinesscardmaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The font picker's free tab: the server catalog's free families (searchUrl with is_free 1). A tap
 * downloads the family's first font into ObFontConfig.fontDir/<catalog id> and returns it to the
 * picker's caller as the download tab does. A missing or refused session token is renewed once.
 */
public class FreeFontFragment extends BaseFragment implements ItemClickListener {
    /**
     * Sent as is_free with the search; isLocked can only return true when this is 0.
     */
    public int isFree = 1;
    /**
     * The adapter holds this same list, so it is refilled in place and never replaced.
     */
    public ArrayList<FontFamily> fontFamilies = new ArrayList<>();
    public DownloadFontAdapter adapter;
    public View errorView;
    public View emptyView;
    /**
     * While true, a 400 or 401 failure is not answered with another renewal, which stops a
     * renew-and-fail loop.
     */
    public boolean sessionRenewed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ob_font_download_fragment, container, false);
        // Pull-to-refresh is turned off; tapping the error view is the only way to reload.
        view.findViewById(R.id.swipeRefresh_searchTag).setEnabled(false);
        errorView = view.findViewById(R.id.errorView);
        emptyView = view.findViewById(R.id.emptyView);
        ((TextView) view.findViewById(R.id.labelError)).setText(getString(R.string.ob_font_err_error_list, getString(R.string.app_name)));
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFamilies();
            }
        });
        RecyclerView list = view.findViewById(R.id.listDownloadFont);
        list.setLayoutManager(new LinearLayoutManager(baseActivity));
        adapter = new DownloadFontAdapter(baseActivity, fontFamilies);
        adapter.itemClickListener = this;
        // Read once, when the view is built; onItemClick checks isLocked again on every tap.
        adapter.locked = isLocked();
        list.setAdapter(adapter);
        loadFamilies();
        return view;
    }

    /** A paid family stays locked until the user is premium. */
    public boolean isLocked() {
        return isFree == 0 && !ObFontConfig.getInstance().isPurchased;
    }

    /** Shows the families found, or the empty view when there are none. */
    public void showFamilies(ArrayList<FontFamily> families) {
        errorView.setVisibility(View.GONE);
        // The list is replaced rather than extended, so a reload after an error or a renewal does
        // not repeat families.
        fontFamilies.clear();
        fontFamilies.addAll(families);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(fontFamilies.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void loadFamilies() {
        // Without a token the search is not sent. renewSession calls this method again once it has
        // stored a token.
        if (ObFontConfig.getInstance().sessionToken == null || ObFontConfig.getInstance().sessionToken.isEmpty()) {
            renewSession();
            return;
        }
        CatalogSearchParams params = new CatalogSearchParams();
        params.setSubCategoryId(ObFontConfig.getInstance().getSubCategoryId());
        params.setSearchCategory("");
        params.setIsFree(isFree);
        // A single request for page 1 with up to 100 families and empty search text; nothing past
        // the first 100 is fetched.
        params.setPage(1);
        params.setItemCount(100);
        post(ObFontConfig.getInstance().searchUrl, params, FontRequestResult.class, new Response.Listener<FontRequestResult>() {
            @Override
            public void onResponse(FontRequestResult response) {
                // A successful answer clears the guard, so a later session expiry can be renewed
                // again.
                sessionRenewed = false;
                // An answer that arrives after the fragment is detached is dropped. Null data or a
                // null family list leaves the list and the views as they were.
                if (isAdded() && response.getData() != null && response.getData().getFontFamily() != null) {
                    showFamilies(response.getData().getFontFamily());
                }
            }
        });
    }

    /**
     * Asks for a new session token, keeps it as the panel does, and loads the list again; an
     * answer without a token shows the error view instead.
     */
    public void renewSession() {
        // Set before sending, so a 400 or 401 on this request, or on the reload that follows, does
        // not start another renewal.
        sessionRenewed = true;
        // Sent with body "{}" and no headers, so GsonRequest falls back to Volley's default
        // headers.
        GsonRequest<SessionResponseSource> request = new GsonRequest<>(Request.Method.POST, ObFontConfig.getInstance().sessionUrl, "{}",
                SessionResponseSource.class, null, new Response.Listener<SessionResponseSource>() {
            @Override
            public void onResponse(SessionResponseSource response) {
                String token = response.getSessionToken();
                if (token == null || token.isEmpty()) {
                    if (isAdded()) {
                        // A token-less answer leaves sessionRenewed set, so later 400 or 401
                        // failures are not renewed until a list answer clears it.
                        errorView.setVisibility(fontFamilies.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                    return;
                }
                // Stored in the shared config, where post reads it for the Authorization header.
                ObFontConfig.getInstance().sessionToken = token;
                if (ObFontConfig.getInstance().fontPicker != null) {
                    // Also passed to the picker, which keeps it; this step is skipped when no
                    // picker is set.
                    ObFontConfig.getInstance().fontPicker.saveSessionToken(ObFontConfig.getInstance().sessionToken);
                }
                if (isAdded()) {
                    // The token is stored even when detached; only the reload needs the fragment
                    // to be attached.
                    loadFamilies();
                }
            }
        }, new FailureListener());
        // Caching is off, so every session request reaches the server.
        request.setShouldCache(false);
        RequestQueueHolder.getInstance(baseActivity).getRequestQueue().add(request);
    }

    /** POSTs params as JSON with the session token; a failure goes to FailureListener. */
    public <T> void post(String url, CatalogSearchParams params, Class<T> type, Response.Listener<T> listener) {
        HashMap<String, String> headers = new HashMap<>();
        // The token is read when each request is built, so a token renewed since the last request
        // is used.
        headers.put("Authorization", "Bearer " + ObFontConfig.getInstance().sessionToken);
        GsonRequest<T> request = new GsonRequest<>(Request.Method.POST, url,
                ObFontConfig.getInstance().getJsonParser().toJson(params), type, headers, listener, new FailureListener());
        request.setShouldCache(false);
        RequestQueueHolder.getInstance(baseActivity).getRequestQueue().add(request);
    }

    /**
     * A refused session is renewed once and the list asked again; other failures are told, over
     * the error view while the list is empty.
     */
    public class FailureListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Runs first because a failed font request after a tap leaves the progress dialog
            // showing.
            hideDefaultProgressBar();
            if (!isAdded()) {
                return;
            }
            // Only an ApiError, which GsonRequest builds from an answer whose code is not 200,
            // with code 400 or 401 starts a renewal; network and parse errors do not.
            if (error instanceof ApiError && !sessionRenewed
                    && (((ApiError) error).getCode() == 400 || ((ApiError) error).getCode() == 401)) {
                renewSession();
                return;
            }
            // The error view covers the list only while it is empty; a failed reload over families
            // already shown only toasts.
            errorView.setVisibility(fontFamilies.isEmpty() ? View.VISIBLE : View.GONE);
            Toast.makeText(baseActivity, AppLog.getErrorMessage(error, baseActivity), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(int position, Object item) {
        if (isLocked()) {
            ObFontConfig.getInstance().fontPicker.openSignupScreen();
            return;
        }
        CatalogSearchParams params = new CatalogSearchParams();
        // Only the catalog id is sent; the answer lists the family's fonts.
        params.setCatalogId(((FontFamily) item).getCatalogId());
        // Hidden again by downloadFont's outcome, or by FailureListener when the request fails.
        showDefaultProgressBar();
        post(ObFontConfig.getInstance().downloadUrl, params, FontListResponse.class, new Response.Listener<FontListResponse>() {
            @Override
            public void onResponse(FontListResponse response) {
                if (response.getData() != null && response.getData().getFontList() != null && !response.getData().getFontList().isEmpty()) {
                    // Only the first font of the family is downloaded and returned.
                    downloadFont(response.getData().getFontList().get(0));
                } else {
                    // An empty answer goes through FailureListener as a plain VolleyError, so the
                    // dialog is hidden and a toast shown, with no renewal.
                    new FailureListener().onErrorResponse(new VolleyError(getString(R.string.ob_font_err_try_again)));
                }
            }
        });
    }

    /** Downloads the font file into its family's folder, then returns it. */
    public void downloadFont(final FontItem font) {
        // Only the last segment of getFontFile is kept: a font file "a/b/Bold.ttf" in catalog 7 is
        // saved as fontDir/7/Bold.ttf.
        final File file = new File(ObFontConfig.fontDir + "/" + font.getCatalogId(), new File(font.getFontFile()).getName());
        new DownloadTask(new DownloadParams(font.getFontUrl(), file.getParent(), file.getName())).start(new DownloadListener() {
            @Override
            public void onComplete() {
                hideDefaultProgressBar();
                font.setFontUrl("file://" + file.getPath());
                returnFont(font);
            }

            @Override
            public void onError(DownloadError2 error) {
                hideDefaultProgressBar();
                if (isAdded()) {
                    Toast.makeText(baseActivity, R.string.ob_font_err_try_again, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Hands the font to the picker's caller (result 31122018) and closes the picker. */
    public void returnFont(FontItem font) {
        // A download that ends after the fragment is detached returns nothing.
        if (!isAdded()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("OB_FONT", font);
        data.putExtra("FONT_PATH", font.getFontUrl());
        data.putExtra("FONT_FAMILY_ID", font.getCatalogId());
        // The caller must check for this result code; RESULT_OK is not used.
        baseActivity.setResult(31122018, data);
        baseActivity.finish();
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemClick(int position, String item) {
    }

    @Override
    public void onItemChecked(int position, Boolean isChecked) {
    }
}
