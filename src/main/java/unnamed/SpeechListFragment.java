/*
 * Shows the saved text-to-speech entries held by TextToSpeechDao as a vertical RecyclerView list
 * and switches among three panels: the list, an empty-state view and a permission prompt. onAttach
 * copies the host activity before onCreate builds the DAO with it. onCreateView then caches the
 * views and preloads an interstitial, and onViewCreated wires the clicks, the adapter and
 * left-swipe deletion. onResume re-checks the version-specific storage or audio permission on
 * every return and either reloads the list or shows the permission panel. Tapping create or the
 * empty view passes through a one-second click debounce, the permission check, an optional sign-up
 * prompt and an optional interstitial before the host activity starts ObBaseAudioActivity with
 * request code 44444.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.R;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.LoadAdError;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.talrono.audiopicker.ui.activity.ObBaseAudioActivity;

import java.util.ArrayList;
import java.util.List;

public class SpeechListFragment extends BaseFragment implements AudioSelectionListener, View.OnClickListener, AdPlacement.AdListener {
    /**
     * Zero is used both as the starting pendingResult and as the ProgressDialog style, where 0 is
     * the platform's spinner style.
     */
    public static final int STATE_NONE = 0;
    /**
     * Copied from baseActivity in onAttach and used as the context for the DAO, permission checks,
     * dialogs and launched intents, so nothing that needs it may run before attach.
     */
    public Activity activity;
    public View emptyView;
    public View noneView;
    /**
     * Handed to SpeechAdapter; refreshList and onViewCreated replace its contents in place and
     * then notify the adapter instead of building a new adapter.
     */
    public List<TextToSpeechFile> speechItems;
    public SpeechAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayout createNewTtsButton;
    public TextToSpeechDao audioRepository;
    /**
     * Set to 1 in onPlayerSelected just before an existing file is sent to ObBaseAudioActivity.
     */
    public int pendingResult;
    /**
     * Created on the first showProgressDialog call and then reused; hideProgressDialog only
     * dismisses it and keeps the reference.
     */
    public ProgressDialog progressDialog;
    public View permissionView;
    /**
     * Debounce flag for the clickable panels: a handled tap clears it, and a Runnable posted on
     * every tap sets it back after 1000 ms.
     */
    public boolean clickEnabled;

    public SpeechListFragment() {
        this.speechItems = new ArrayList<>();
        this.pendingResult = STATE_NONE;
        this.clickEnabled = true;
    }

    /**
     * Does nothing unless the fragment's activity is valid and the fragment is attached, so a late
     * permission callback after detach shows no dialog. The request code goes to
     * PermissionDialogListener, and onActivityResult re-runs requestAudioPermission when code 1617
     * comes back.
     */
    public static void showPermissionDialog(final SpeechListFragment fragment, final int requestCode) {
        if (ActivityUtils.isActivityValid(fragment.activity) && fragment.isAdded()) {
            final ConfirmDialog confirmDialog = ConfirmDialog.newInstance(fragment.getString(AppStrings.obaudiopicker_need_permission), fragment.getString(AppStrings.obaudiopicker_permission_msg),
                    fragment.getString(AppStrings.obaudiopicker_go_to_setting), fragment.getString(AppStrings.obaudiopicker_cancel));
            confirmDialog.listener = new PermissionDialogListener(fragment, requestCode);
            final Dialog dialog = confirmDialog.createDialog(fragment.activity);
            // createDialog may return null, and only a non-null dialog is shown.
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    @Override
    public void onItemClick(final View view, final String fileUri, final String title, final String fileTime) {
        if (title.equalsIgnoreCase("true")) {
            this.showEmptyView();
        } else {
            this.showRecyclerView();
        }
    }

    /**
     * Both branches build the same vertical, non-reversed layout; the else branch first replaces a
     * null speechItems with an empty list so the adapter never gets null. Setting
     * audioSelectionListener routes item clicks back to onItemClick and onPlayerSelected. Any
     * Throwable is printed and swallowed, which can leave recyclerView with no adapter.
     */
    public final void setupRecyclerView() {
        try {
            if (this.speechItems != null) {
                (this.adapter = new SpeechAdapter(this.speechItems, this.activity)).audioSelectionListener = this;
                final LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity, RecyclerView.VERTICAL, false);
                this.recyclerView.setLayoutManager(layoutManager);
                this.recyclerView.setAdapter(this.adapter);
            } else {
                this.speechItems = new ArrayList<>();
                (this.adapter = new SpeechAdapter(this.speechItems, this.activity)).audioSelectionListener = this;
                final LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity, RecyclerView.VERTICAL, false);
                this.recyclerView.setLayoutManager(layoutManager);
                this.recyclerView.setAdapter(this.adapter);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Builds the permission list from the platform version. API 33 and up asks for
     * READ_EXTERNAL_STORAGE, READ_MEDIA_AUDIO and WRITE_EXTERNAL_STORAGE, below 29 it asks for
     * read and write storage, and 29 to 32 asks only for read storage. For example, API 30
     * requests a single permission. The list returned by StringUtils.singletonList must accept add
     * for the first and third cases.
     */
    public final void requestAudioPermission() {
        if (ActivityUtils.isActivityValid(this.activity) && this.isAdded()) {
            final ArrayList singletonList = StringUtils.singletonList("android.permission.READ_EXTERNAL_STORAGE");
            if (Build.VERSION.SDK_INT >= 33) {
                singletonList.add("android.permission.READ_MEDIA_AUDIO");
                singletonList.add("android.permission.WRITE_EXTERNAL_STORAGE");
            } else if (Build.VERSION.SDK_INT < 29) {
                singletonList.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            Dexter.withContext(this.activity).withPermissions(singletonList).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionRationaleShouldBeShown(final List<PermissionRequest> list, final PermissionToken permissionToken) {
                    // No rationale is shown; the system request simply continues.
                    permissionToken.continuePermissionRequest();
                }

                @Override
                public void onPermissionsChecked(final MultiplePermissionsReport multiplePermissionsReport) {
                    // On API 33 and up only READ_MEDIA_AUDIO decides success, so the list appears
                    // even if the two storage permissions in the same request are refused. The
                    // settings dialog opens only when audio is not granted and the report shows a
                    // permanent denial.
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (ActivityUtils.isActivityValid(SpeechListFragment.this.activity)) {
                            if (ContextCompat.checkSelfPermission(SpeechListFragment.this.activity, "android.permission.READ_MEDIA_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                                SpeechListFragment.this.showRecyclerView();
                            } else if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                                showPermissionDialog(SpeechListFragment.this, 1617);
                            }
                        }
                    } else {
                        // Below API 33 both checks run independently: every permission granted
                        // shows the list, and any permanent denial opens the settings dialog,
                        // whatever the other results were.
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            SpeechListFragment.this.showRecyclerView();
                        }
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDialog(SpeechListFragment.this, 1617);
                        }
                    }
                }
            }).withErrorListener(new PermissionRequestErrorListener() {
                @Override
                public void onError(final DexterError dexterError) {
                }
            }).onSameThread().check();
        }
    }

    /**
     * Copies every row from the DAO into a fresh list. If the list has at least one entry and an
     * adapter exists, the method shows the list, replaces speechItems and notifies the adapter;
     * otherwise it shows the empty view. Because of this, rows loaded before setupRecyclerView has
     * made an adapter still end on the empty view. For example, three stored rows with an adapter
     * leave speechItems holding exactly those three. Errors are printed and swallowed.
     */
    public void refreshList() {
        try {
            if (this.audioRepository != null && this.speechItems != null) {
                final ArrayList<TextToSpeechFile> list = new ArrayList<>(this.audioRepository.getAll());
                if (list.size() > 0 && this.adapter != null) {
                    this.showRecyclerView();
                    this.speechItems.clear();
                    this.speechItems.addAll(list);
                    if (this.adapter != null) {
                        this.adapter.notifyDataSetChanged();
                    }
                } else {
                    this.showEmptyView();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final void showRecyclerView() {
        // Acts only when all three panels are still referenced, so after onDestroy has nulled them
        // the call changes nothing.
        if (this.recyclerView != null && this.permissionView != null && this.emptyView != null) {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.permissionView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.GONE);
        }
    }

    public final boolean isAdEnabled() {
        // Ads are shown only to non-premium users, and only when the shared config marks ads as
        // available.
        return !AppConfig3.getInstance().premiumUser && AppConfig3.getInstance().adsAvailable;
    }

    public final void showEmptyView() {
        // Same all-three-non-null guard as showRecyclerView, so it is a no-op once onDestroy has
        // cleared the views.
        if (this.emptyView != null && this.recyclerView != null && this.permissionView != null) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
            this.permissionView.setVisibility(View.GONE);
        }
    }

    public final void openAudioPicker() {
        // Started through the host Activity rather than the fragment, so the result for code 44444
        // goes to the activity's onActivityResult, not to this fragment's override.
        final Intent intent = new Intent(this.activity, ObBaseAudioActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", 4);
        this.activity.startActivityForResult(intent, 44444);
    }

    @Override
    public void hideProgressDialog() {
        Log.i("ObTextToSpeechFragment", "hideProgressDialog: ");
        // Dismisses without nulling, so the next showProgressDialog reuses this instance and only
        // sets a new message on it.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void onPlayerSelected(final View view, final long fileId, final String fileData, final String fileTitle) {
        if (!AppConfig3.getInstance().premiumUser && AppConfig3.getInstance().signUpRequired) {
            if (AppConfig3.getInstance().cardEditorFragment != null) {
                ((CardEditorFragment) AppConfig3.getInstance().cardEditorFragment).showSignUpPrompt("tts");
            }
        } else if (fileData.length() > 0) {
            this.pendingResult = 1;
            try {
                if (ActivityUtils.isActivityValid(this.activity)) {
                    final Bundle bundle = new Bundle();
                    final Intent intent = new Intent(this.activity, ObBaseAudioActivity.class);
                    bundle.putString("TTS_FILE_DATA", fileData);
                    bundle.putLong("TTS_FILE_ID", fileId);
                    bundle.putString("TTS_FILE_TITLE", fileTitle);
                    bundle.putInt("TTS_FILE_UPDATE", 1);
                    bundle.putBoolean("FILE_IS_DOWNLOAD", true);
                    bundle.putBoolean("TRIMMER_ENABLE", false);
                    intent.putExtra("EXTRA_FRAGMENT_SIGNUP", 4);
                    intent.putExtra("bundle", bundle);
                    this.activity.startActivityForResult(intent, 44444);
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void notLoadedYetGoAhead() {
        Log.i("ObTextToSpeechFragment", "notLoadedYetGoAhead: ");
        this.openAudioPicker();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1617) {
            this.requestAudioPermission();
        }
    }

    @Override
    public void onAdClosed() {
        Log.i("ObTextToSpeechFragment", "onAdClosed: ");
        this.openAudioPicker();
    }

    @Override
    public void onAdFailedToLoad(final LoadAdError loadAdError) {
        Log.i("ObTextToSpeechFragment", "onAdFailedToLoad: ");
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.activity = baseActivity;
    }

    /**
     * The create button and the empty view run the same flow: take the debounce flag, check the
     * version-specific permissions, then show the sign-up prompt or go to showAd, or request the
     * permissions if any are missing. A re-enable is posted after every tap, even an ignored one.
     * For example, with taps at 0 ms and 900 ms, the second is ignored and the flag comes back at
     * 1000 ms.
     */
    @Override
    public void onClick(final View view) {
        if (view.getId() == AppIds.createNewTTS) {
            if (this.clickEnabled) {
                this.clickEnabled = false;
                boolean hasPermission;
                // These permission sets match requestAudioPermission: READ_MEDIA_AUDIO alone on
                // API 33 and up, read and write storage below 29, and read storage otherwise.
                if (Build.VERSION.SDK_INT >= 33) {
                    hasPermission = ActivityUtils.hasPermissions(this.activity, "android.permission.READ_MEDIA_AUDIO");
                } else if (Build.VERSION.SDK_INT < 29) {
                    hasPermission = ActivityUtils.hasPermissions(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
                } else {
                    hasPermission = ActivityUtils.hasPermissions(this.activity, "android.permission.READ_EXTERNAL_STORAGE");
                }
                if (hasPermission) {
                    if (!AppConfig3.getInstance().premiumUser && AppConfig3.getInstance().signUpRequired) {
                        if (AppConfig3.getInstance().cardEditorFragment != null) {
                            ((CardEditorFragment) AppConfig3.getInstance().cardEditorFragment).showSignUpPrompt("tts");
                        }
                    } else {
                        this.showAd();
                    }
                } else {
                    this.requestAudioPermission();
                }
            }
            // new Handler() binds to the looper of the calling thread, which for a click is the
            // main thread, so the flag is reset on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SpeechListFragment.this.clickEnabled = true;
                }
            }, 1000L);
        } else if (view.getId() == AppIds.layoutEmptyViewTTS) {
            if (this.clickEnabled) {
                this.clickEnabled = false;
                boolean hasPermission;
                if (Build.VERSION.SDK_INT >= 33) {
                    hasPermission = ActivityUtils.hasPermissions(this.activity, "android.permission.READ_MEDIA_AUDIO");
                } else if (Build.VERSION.SDK_INT < 29) {
                    hasPermission = ActivityUtils.hasPermissions(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
                } else {
                    hasPermission = ActivityUtils.hasPermissions(this.activity, "android.permission.READ_EXTERNAL_STORAGE");
                }
                if (hasPermission) {
                    if (!AppConfig3.getInstance().premiumUser && AppConfig3.getInstance().signUpRequired) {
                        if (AppConfig3.getInstance().cardEditorFragment != null) {
                            ((CardEditorFragment) AppConfig3.getInstance().cardEditorFragment).showSignUpPrompt("tts");
                        }
                    } else {
                        this.showAd();
                    }
                } else {
                    this.requestAudioPermission();
                }
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SpeechListFragment.this.clickEnabled = true;
                }
            }, 1000L);
        } else if (view.getId() == AppIds.layoutNone) {
            // The "none" panel ends the host activity with result code 33333 and an empty Intent;
            // it has no debounce because finishing happens once.
            if (this.activity != null) {
                this.activity.setResult(33333, new Intent());
                this.activity.finish();
            }
        } else if (view.getId() == AppIds.layoutPermission) {
            // The permission panel also uses the debounce, so repeated taps within a second do not
            // stack permission requests.
            if (this.clickEnabled) {
                this.clickEnabled = false;
                this.requestAudioPermission();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SpeechListFragment.this.clickEnabled = true;
                }
            }, 1000L);
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final TtsDatabaseHelper ttsDatabaseHelper = new TtsDatabaseHelper(this.activity);
        this.audioRepository = new TextToSpeechDao(this.activity);
        final TextToSpeechFile textToSpeechFile = new TextToSpeechFile();
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(AppLayouts.obaudiopicker_layout_text_to_speech, viewGroup, false);
        this.recyclerView = inflate.findViewById(AppIds.recylerTextToSpeech);
        this.createNewTtsButton = inflate.findViewById(AppIds.createNewTTS);
        this.emptyView = inflate.findViewById(AppIds.layoutEmptyViewTTS);
        this.noneView = inflate.findViewById(AppIds.layoutNone);
        this.permissionView = inflate.findViewById(AppIds.layoutPermission);
        if (this.isAdEnabled() && AdManager2.getInstance() != null) {
            AdManager2.getInstance().loadInterstitialAd(AdPlacement.AdPosition.INTERSTITIAL_4);
        }
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.emptyView != null) {
            this.emptyView.setOnClickListener(null);
            this.emptyView = null;
        }
        if (this.noneView != null) {
            this.noneView.setOnClickListener(null);
            this.noneView = null;
        }
        if (this.recyclerView != null) {
            this.recyclerView = null;
        }
        if (this.permissionView != null) {
            this.permissionView.setOnClickListener(null);
            this.permissionView = null;
        }
        if (this.createNewTtsButton != null) {
            this.createNewTtsButton.setOnClickListener(null);
            this.createNewTtsButton = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (AdManager2.getInstance() != null) {
            AdManager2.getInstance().destroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AdManager2.getInstance() != null) {
            AdManager2.getInstance().pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (AdManager2.getInstance() != null) {
                AdManager2.getInstance().resume();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        boolean hasPermission;
        if (Build.VERSION.SDK_INT >= 33) {
            hasPermission = ActivityUtils.hasPermissions(this.activity, "android.permission.READ_MEDIA_AUDIO");
        } else if (Build.VERSION.SDK_INT < 29) {
            hasPermission = ActivityUtils.hasPermissions(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        } else {
            hasPermission = ActivityUtils.hasPermissions(this.activity, "android.permission.READ_EXTERNAL_STORAGE");
        }
        if (hasPermission) {
            this.refreshList();
        } else {
            this.permissionView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.createNewTtsButton.setOnClickListener(this);
        this.emptyView.setOnClickListener(this);
        this.noneView.setOnClickListener(this);
        this.permissionView.setOnClickListener(this);
        try {
            if (this.audioRepository != null && this.speechItems != null) {
                this.setupRecyclerView();
                final SwipeCallback swipeCallback = new SwipeCallback(0, 4, new RemoveListener(this));
                new ItemTouchHelper(swipeCallback).attachToRecyclerView(this.recyclerView);
                this.speechItems.clear();
                final ArrayList<TextToSpeechFile> list = new ArrayList<>(this.audioRepository.getAll());
                if (list.size() > 0 && this.adapter != null) {
                    this.speechItems.addAll(list);
                    if (this.adapter != null) {
                        this.adapter.notifyDataSetChanged();
                    }
                } else {
                    this.showEmptyView();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Without ads the picker opens at once. With ads the interstitial is shown with this fragment
     * as listener, and the picker then opens from onAdClosed or notLoadedYetGoAhead.
     */
    public void showAd() {
        if (!isAdEnabled()) {
            openAudioPicker();
        } else {
            if (ActivityUtils.isActivityValid(this.activity)) {
                AdManager2.getInstance().showInterstitialAd(this.activity, this, AdPlacement.AdPosition.INTERSTITIAL_4, false);
            }
        }
    }

    @Override
    public void showProgressDialog() {
        Log.i("ObTextToSpeechFragment", "showProgressDialog: ");
        final String string = this.getString(AppStrings.obaudiopicker_loading_ad);
        if (this.activity != null && ActivityUtils.isActivityValid(this.activity) && this.isAdded()) {
            if (this.progressDialog == null) {
                Log.i("ObTextToSpeechFragment", "[showDefaultProgressBarWithoutHide] " + string);
                if (AppConfig3.getInstance().roundedProgress) {
                    this.progressDialog = new ProgressDialog(this.activity, AppStyles.ObAudiopicker_RoundedProgressDialog);
                } else {
                    this.progressDialog = new ProgressDialog(this.activity, AppStyles.ObAudiopicker_AppCompatAlertDialogStyle);
                }
                this.progressDialog.setMessage(string);
                this.progressDialog.setProgressStyle(STATE_NONE);
                this.progressDialog.setIndeterminate(true);
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();
            } else if (!this.progressDialog.isShowing()) {
                this.progressDialog.setMessage(string);
                this.progressDialog.show();
            }
        }
    }

    /**
     * Swipe-to-delete handler; lifts the swiped card above its siblings while it is dragged.
     */
    public class SwipeCallback extends ItemTouchHelper.SimpleCallback {
        /**
         * Only ever cast to RemoveListener in onSwiped, so any other SwipeListener passed in would
         * fail there.
         */
        public SwipeListener listener;

        public SwipeCallback(final int dragDirs, final int swipeDirs, final SwipeListener listener) {
            super(dragDirs, swipeDirs);
            this.listener = listener;
        }

        @Override
        public void clearView(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
            final View itemView = ((SpeechAdapter.SpeechViewHolder) viewHolder).cardView;
            if (Build.VERSION.SDK_INT >= 21) {
                final Object tag = itemView.getTag(R.id.item_touch_helper_previous_elevation);
                if (tag instanceof Float) {
                    ViewCompat.setElevation(itemView, (float) tag);
                }
                itemView.setTag(R.id.item_touch_helper_previous_elevation, null);
            }
            itemView.setTranslationX(0.0f);
            itemView.setTranslationY(0.0f);
        }

        @Override
        public int convertToAbsoluteDirection(final int flags, final int layoutDirection) {
            return super.convertToAbsoluteDirection(flags, layoutDirection);
        }

        @Override
        public void onChildDraw(final Canvas canvas, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float translationX, final float translationY, final int actionState, final boolean isCurrentlyActive) {
            final View itemView = ((SpeechAdapter.SpeechViewHolder) viewHolder).cardView;
            if (Build.VERSION.SDK_INT >= 21 && isCurrentlyActive && itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                final float elevation = ViewCompat.getElevation(itemView);
                final int childCount = recyclerView.getChildCount();
                float highestElevation = 0.0f;
                for (int i = 0; i < childCount; ++i) {
                    final View child = recyclerView.getChildAt(i);
                    if (child != itemView) {
                        final float childElevation = ViewCompat.getElevation(child);
                        if (childElevation > highestElevation) {
                            highestElevation = childElevation;
                        }
                    }
                }
                ViewCompat.setElevation(itemView, highestElevation + 1.0f);
                itemView.setTag(R.id.item_touch_helper_previous_elevation, elevation);
            }
            itemView.setTranslationX(translationX);
            itemView.setTranslationY(translationY);
        }

        @Override
        public void onChildDrawOver(final Canvas canvas, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            final CardView itemView = ((SpeechAdapter.SpeechViewHolder) viewHolder).cardView;
        }

        @Override
        public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final RecyclerView.ViewHolder target) {
            return true;
        }

        @Override
        public void onSelectedChanged(final RecyclerView.ViewHolder viewHolder, final int actionState) {
            if (viewHolder != null) {
                final SpeechAdapter.SpeechViewHolder speechViewHolder = (SpeechAdapter.SpeechViewHolder) viewHolder;
            }
        }

        @Override
        public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {
            final SwipeListener swipeListener = this.listener;
            viewHolder.getAdapterPosition();
            final RemoveListener removeListener = (RemoveListener) swipeListener;
            final TextToSpeechFile item = removeListener.fragment.speechItems.get(viewHolder.getAdapterPosition());
            final int adapterPosition = viewHolder.getAdapterPosition();
            final SpeechAdapter speechAdapter = removeListener.fragment.adapter;
            final int removedPosition = viewHolder.getAdapterPosition();
            speechAdapter.items.remove(removedPosition);
            speechAdapter.notifyItemRemoved(removedPosition);
            final SpeechListFragment fragment = removeListener.fragment;
            // Ask for confirmation; the listener restores or deletes the swiped item
            if (ActivityUtils.isActivityValid(fragment.activity) && fragment.isAdded()) {
                final ConfirmDialog confirmDialog = ConfirmDialog.newInstance(fragment.getString(AppStrings.obaudiopicker_title_delete_speech),
                        fragment.getString(AppStrings.obaudiopicker_dialog_msg), fragment.getString(AppStrings.obaudiopicker_dialog_yes),
                        fragment.getString(AppStrings.obaudiopicker_dialog_no));
                confirmDialog.listener = new SpeechDeleteConfirmListener(fragment, item, adapterPosition);
                final Dialog dialog = confirmDialog.createDialog(fragment.activity);
                if (dialog != null) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Has no methods; SwipeCallback casts its value to RemoveListener to reach the owning
     * fragment.
     */
    public interface SwipeListener {
    }
}
