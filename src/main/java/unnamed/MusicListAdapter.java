/*
 * Shows the stored audio recordings in a RecyclerView inside a fragment, and swaps between the
 * list, an empty panel and a permission panel depending on storage permission and whether the
 * store returned any rows. onAttach creates the store and takes the host activity, onCreateView
 * binds the views, and onViewCreated builds the adapter, attaches left-swipe deletion and fills
 * the list; onResume checks the permission again and reloads. Taps lead through storage
 * permission, then record permission, then a sign-up gate, and finally to a recorder or editor
 * dialog. Short-lived boolean flags, reset by delayed Handler posts, block repeated taps. When a
 * permission is permanently denied, a settings dialog carries a request code that onActivityResult
 * uses to repeat the matching request.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.R;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MusicListAdapter extends BaseFragment implements AudioSelectionListener, View.OnClickListener, RecordingFeedback {
    /**
     * Bound in onCreateView; a tap on it starts the same record flow as a tap on the empty panel.
     */
    public LinearLayout createButtonLayout;
    public static final int REQUEST_CODE_NONE = 0;
    /**
     * Created in onAttach; loadRecordings does nothing while it is still null.
     */
    public RecordingDao recordingStore;
    /**
     * At most one of these panels and recyclerView is made visible at a time by showEmptyView,
     * showPermissionView and the list branches.
     */
    public View emptyView, permissionView, noneView;
    /**
     * Passed to the adapter in onViewCreated and later refilled in place with clear/addAll, so the
     * adapter keeps the list object it was built with.
     */
    public List<RecordingItem> recordings = new ArrayList<>();
    public RecordingAdapter adapter;
    public Activity activity;
    public RecyclerView recyclerView;
    /**
     * Tap guards: each is set false when its action starts and set back true by a delayed Handler
     * post (clickAllowed after 1000 ms, recordAllowed after 700 ms, editorAllowed after 500 ms).
     */
    public boolean clickAllowed = true, recordAllowed = true, editorAllowed = true;

    /**
     * Replaces the list contents only when the store returns at least one row and the adapter
     * exists; otherwise it shows the empty panel, even if rows came back without an adapter. A
     * null store returns early and leaves every view as it was.
     */
    public void loadRecordings() {
        if (recordingStore == null) return;
        ArrayList<RecordingItem> data = new ArrayList<>(recordingStore.getAllRecordings());
        if (data.size() > 0 && adapter != null) {
            emptyView.setVisibility(View.GONE);
            permissionView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recordings.clear();
            recordings.addAll(data);
            String recordingsLog = "[getAllRECFile] " + data.toArray();

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            showEmptyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // baseActivity is inherited from BaseFragment; it is copied here so that the permission
        // and dialog code can use the activity field.
        this.activity = baseActivity;
        new ConnectivityHelper(context);
        // The store is created during attach, which runs before onViewCreated reads it.
        recordingStore = new RecordingDao(context);
        new RecordingItem();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The listener passed in must be a MusicDeleteListener, because onSwiped casts it to reach the
     * owning fragment.
     */
    public class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {

        public DeleteListener listener;

        public SwipeDeleteCallback(int dragDirs ,
                                   int swipeDirs ,
                                   DeleteListener listener ) {
            super(dragDirs, swipeDirs);
            this.listener = listener;
        }

        @Override
        public int convertToAbsoluteDirection(int flags, int layoutDirection) {
            return super.convertToAbsoluteDirection(flags, layoutDirection);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return true;
        }

        /**
         * The swiped row leaves the adapter at once, before the user answers. The removed item and
         * its position go to RecordingDeleteConfirmListener, which receives the dialog's answer.
         */
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            DeleteListener deleteListener = listener;
            viewHolder.getAdapterPosition();
            MusicDeleteListener deleteHandler = (MusicDeleteListener) deleteListener;
            // The item is read before the removal below, because after removal that index would
            // hold the next row.
            RecordingItem rec = deleteHandler.owner.recordings.get(viewHolder.getAdapterPosition());
            int position = viewHolder.getAdapterPosition();
            RecordingAdapter recordingAdapter = deleteHandler.owner.adapter;
            int removedPosition = viewHolder.getAdapterPosition();
            recordingAdapter.items.remove(removedPosition);
            recordingAdapter.notifyItemRemoved(removedPosition);
            MusicListAdapter owner = deleteHandler.owner;
            // If the activity is gone or the fragment is detached, the row has already been
            // removed and no dialog is shown.
            if (ActivityUtils.isActivityValid(owner.activity) && owner.isAdded()) {
                String title = owner.getString(AppStrings.obaudiopicker_title_delete_recording);
                String msg = owner.getString(AppStrings.obaudiopicker_dialog_msg);
                String yes = owner.getString(AppStrings.obaudiopicker_dialog_yes);
                String no = owner.getString(AppStrings.obaudiopicker_dialog_no);
                ConfirmDialog confirmDialogFragment = ConfirmDialog.newInstance(title, msg, yes, no);
                confirmDialogFragment.listener = new RecordingDeleteConfirmListener(owner, rec, position);
                Dialog dialog = confirmDialogFragment.createDialog(owner.getActivity());
                // createDialog may return null, so show is called only on a real dialog.
                if (dialog != null) {
                    dialog.show();
                }
            }
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            if (viewHolder != null) {
                final RecordingAdapter.ViewHolder holder = (RecordingAdapter.ViewHolder) viewHolder;
            }
        }

        /**
         * Undoes onChildDraw. It restores the elevation saved under ItemTouchHelper's own tag key,
         * clears the tag so the next swipe saves a fresh value, and zeroes the translation so a
         * reused card is not left shifted.
         */
        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            final View foregroundView = ((RecordingAdapter.ViewHolder) viewHolder).cardView;
            if (Build.VERSION.SDK_INT >= 21) {
                Object originalElevation = foregroundView.getTag(R.id.item_touch_helper_previous_elevation);
                if (originalElevation instanceof Float) {
                    ViewCompat.setElevation(foregroundView, (Float) originalElevation);
                }
                foregroundView.setTag(R.id.item_touch_helper_previous_elevation, (Object) null);
            }
            foregroundView.setTranslationX(0f);
            foregroundView.setTranslationY(0f);
        }

        /**
         * Only the card view inside the row moves, not the whole item view. On the first active
         * frame the card is raised one unit above its highest sibling: with siblings at 2 and 4,
         * it is set to 5.
         */
        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            final View foregroundView = ((RecordingAdapter.ViewHolder) viewHolder).cardView;
            // Elevation exists only from API 21. The tag check makes the original elevation be
            // saved once per swipe rather than on every frame.
            if (Build.VERSION.SDK_INT >= 21 && isCurrentlyActive) {
                if (foregroundView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                    Float originalElevation = ViewCompat.getElevation(foregroundView);
                    int childCount = recyclerView.getChildCount();
                    float highestElevation = 0.0F;
                    for (int i = 0; i < childCount; ++i) {
                        View child = recyclerView.getChildAt(i);
                        if (child != foregroundView) {
                            float elevation = ViewCompat.getElevation(child);
                            if (elevation > highestElevation) {
                                highestElevation = elevation;
                            }
                        }
                    }
                    ViewCompat.setElevation(foregroundView, highestElevation + 1.0F);
                    foregroundView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
                }
            }
            foregroundView.setTranslationX(dX);
            foregroundView.setTranslationY(dY);
        }

        @Override
        public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @Nullable RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
            final CardView foregroundView = ((RecordingAdapter.ViewHolder) viewHolder).cardView;
        }
    }

    /**
     * Marker type with no methods; the only implementation used here, MusicDeleteListener, exposes
     * the owning fragment.
     */
    public interface DeleteListener {
    }

    /**
     * The permission is checked again on every resume, so a grant made in system settings shows
     * the list when the user returns. API 33+ needs READ_MEDIA_AUDIO, below Q both
     * external-storage permissions are needed, and Q to 32 need read access only.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("ObRecordAudioFragment", "********** onResume:  3 **********");
        boolean permissionFlag;
        if (Build.VERSION.SDK_INT >= 33) {
            permissionFlag = ActivityUtils.hasPermissions(activity, Manifest.permission.READ_MEDIA_AUDIO);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissionFlag = ActivityUtils.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            permissionFlag = ActivityUtils.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (permissionFlag) {
            loadRecordings();
        } else {
            showPermissionView();
        }
    }

    /**
     * Only the container, the list, the create button and the three panels are kept in fields, for
     * the click handler and the visibility helpers.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppLayouts.obaudiopicker_layout_recording, container, false);
        TextView bottom_panel = view.findViewById(AppIds.txtBottomPanel);
        recyclerView = view.findViewById(AppIds.recylerTextToSpeech);
        TextView music_download = view.findViewById(AppIds.txtMusicDownload);
        createButtonLayout = view.findViewById(AppIds.createNewTTS);
        TextView txtButtonDownload = view.findViewById(AppIds.TxtButtonDownload);
        emptyView = view.findViewById(AppIds.layoutEmptyViewTTS);
        permissionView = view.findViewById(AppIds.layoutPermission);
        noneView = view.findViewById(AppIds.layoutNone);
        return view;
    }


    /**
     * Needs the fields set in onCreateView and the store from onAttach. All four panels route taps
     * to onClick.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createButtonLayout.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        permissionView.setOnClickListener(this);
        noneView.setOnClickListener(this);

        // Both branches build the same adapter and vertical layout manager; the else branch first
        // replaces a null list, so the adapter never receives null.
        try {
            if (recordings != null) {
                adapter = new RecordingAdapter(recordings, activity);
                adapter.listener = this;
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            } else {
                recordings = new ArrayList<>();
                adapter = new RecordingAdapter(recordings, activity);
                adapter.listener = this;
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        // Drag flags of 0 disable dragging; only a left swipe starts the delete flow.
        final SwipeDeleteCallback callback = new SwipeDeleteCallback(0, ItemTouchHelper.LEFT, new MusicDeleteListener(this));
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        boolean permissionFlag;
        if (Build.VERSION.SDK_INT >= 33) {
            permissionFlag = ActivityUtils.hasPermissions(activity, Manifest.permission.READ_MEDIA_AUDIO);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissionFlag = ActivityUtils.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            permissionFlag = ActivityUtils.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (permissionFlag) {
            recyclerView.setVisibility(View.VISIBLE);
            permissionView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            // The list is cleared before the store check, so with a null store the list stays
            // empty but visible.
            recordings.clear();
            if (recordingStore != null) {
                List<RecordingItem> data = new ArrayList<>(recordingStore.getAllRecordings());
                if (data.size() > 0 && adapter != null) {
                    recordings.addAll(data);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showEmptyView();
                }
            }
        } else {
            showPermissionView();
        }
    }

    /**
     * The create button and the empty panel run the same flow: storage permission, then record
     * permission, then the sign-up gate, then openRecorder. The none panel ends the activity, and
     * the permission panel only requests storage access.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppIds.createNewTTS) {
            if (clickAllowed) {
                clickAllowed = false;
                boolean permissionFlag;
                if (Build.VERSION.SDK_INT >= 33) {
                    permissionFlag = ActivityUtils.hasPermissions(activity, Manifest.permission.READ_MEDIA_AUDIO);
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    permissionFlag = ActivityUtils.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    permissionFlag = ActivityUtils.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (permissionFlag) {
                    if (ActivityUtils.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)) {
                        // Non-premium users who must sign up get the prompt on the
                        // CardEditorFragment kept in the AppConfig3 singleton instead of the
                        // recorder. If that reference is null, the tap does nothing.
                        if (!AppConfig3.getInstance().premiumUser && AppConfig3.getInstance().signUpRequired) {
                            if (AppConfig3.getInstance().cardEditorFragment != null) {
                                CardEditorFragment activity = (CardEditorFragment) AppConfig3.getInstance().cardEditorFragment;
                                activity.showSignUpPrompt("record_audio");
                            }
                        } else {
                            if (recordAllowed) {
                                recordAllowed = false;
                                openRecorder();
                            }
                            // Posted after every pass through this branch, so recordAllowed comes
                            // back after 700 ms whether or not the recorder was opened.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recordAllowed = true;
                                }
                            }, 700);
                        }
                    } else {
                        requestRecordPermission();
                    }

                } else {
                    requestStoragePermission();
                }
            }
            // Posted on every tap, including ignored ones; the first pending post re-enables taps
            // 1000 ms after the tap that disabled them.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickAllowed = true;
                }
            }, 1000);
        } else if (id == AppIds.layoutEmptyViewTTS) {
            if (clickAllowed) {
                clickAllowed = false;
                boolean permissionFlag;
                if (Build.VERSION.SDK_INT >= 33) {
                    permissionFlag = ActivityUtils.hasPermissions(activity, Manifest.permission.READ_MEDIA_AUDIO);
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    permissionFlag = ActivityUtils.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    permissionFlag = ActivityUtils.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                if (permissionFlag) {
                    if (ActivityUtils.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)) {
                        if (!AppConfig3.getInstance().premiumUser && AppConfig3.getInstance().signUpRequired) {
                            if (AppConfig3.getInstance().cardEditorFragment != null) {
                                CardEditorFragment activity = (CardEditorFragment) AppConfig3.getInstance().cardEditorFragment;
                                activity.showSignUpPrompt("record_audio");
                            }
                        } else {
                            if (recordAllowed) {
                                recordAllowed = false;
                                openRecorder();
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recordAllowed = true;
                                }
                            }, 700);
                        }
                    } else {
                        requestRecordPermission();
                    }

                } else {
                    requestStoragePermission();
                }
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickAllowed = true;
                }
            }, 1000);
        } else if (id == AppIds.layoutNone) {
            if (activity != null) {
                // Ends the host activity with result code 33333 and an empty intent.
                activity.setResult(33333, new Intent());
                activity.finish();
            }
        } else if (id == AppIds.layoutPermission) {
            if (clickAllowed) {
                clickAllowed = false;
                requestStoragePermission();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickAllowed = true;
                }
            }, 1000);
        }
    }

    /**
     * Returns without asking when the activity is invalid or the fragment is detached. A grant
     * goes through the same sign-up gate as onClick but opens the recorder without the
     * recordAllowed guard. A permanent denial opens the settings dialog with code 1712, which
     * onActivityResult maps back to this method.
     */
    public final void requestRecordPermission() {
        if (!ActivityUtils.isActivityValid(activity) || !isAdded()) return;

        Dexter.withContext(activity).withPermissions(Manifest.permission.RECORD_AUDIO).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {

                if (report.areAllPermissionsGranted()) {

                    if (!AppConfig3.getInstance().premiumUser && AppConfig3.getInstance().signUpRequired) {
                        if (AppConfig3.getInstance().cardEditorFragment != null) {
                            CardEditorFragment activity = (CardEditorFragment) AppConfig3.getInstance().cardEditorFragment;
                            activity.showSignUpPrompt("record_audio");
                        }
                    } else {
                        openRecorder();
                    }


                }

                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {
                    // permission is denied permanently, offer the way to the app settings
                    showPermissionRationale(MusicListAdapter.this, 1712);
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Lets the system prompt continue without showing a custom rationale first.
                token.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {

            @Override
            public void onError(DexterError error) {
            }
        }).onSameThread().check();
    }

    /**
     * Returns early under the same conditions as requestRecordPermission. On a grant it only
     * switches the panels; it does not reload recordings, so the list shows whatever the
     * recordings list already holds until loadRecordings runs.
     */
    public final void requestStoragePermission() {
        if (!ActivityUtils.isActivityValid(activity) || !isAdded()) return;
        // The list must be mutable because entries are added below. On SDK 30 it stays
        // [READ_EXTERNAL_STORAGE]; on SDK 28 it becomes [READ, WRITE]; on SDK 33 it becomes [READ,
        // READ_MEDIA_AUDIO, WRITE].
        ArrayList<String> permissionList = StringUtils.singletonList(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= 33) {
            permissionList.add(Manifest.permission.READ_MEDIA_AUDIO);
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Dexter.withContext(activity).withPermissions(permissionList).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {

                // On API 33+, success depends only on READ_MEDIA_AUDIO, the same permission
                // onResume checks, so the outcome of the other two requested permissions does not
                // decide the panel. The permanent-denial check runs only when that permission is
                // missing.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (!ActivityUtils.isActivityValid(activity)) return;
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        recyclerView.setVisibility(View.VISIBLE);
                        permissionView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        showPermissionView();
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // permission is denied permanently, offer the way to the app settings
                            showPermissionRationale(MusicListAdapter.this, 1722);
                        }
                    }
                } else {
                    // Below API 33, every requested permission must be granted, and the
                    // permanent-denial check runs after either branch.
                    if (report.areAllPermissionsGranted()) {
                        recyclerView.setVisibility(View.VISIBLE);
                        permissionView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        showPermissionView();
                    }
                    // check for permanent denial of any permission
                    if (report.isAnyPermissionPermanentlyDenied()) {
                        // permission is denied permanently, offer the way to the app settings
                        showPermissionRationale(MusicListAdapter.this, 1722);
                    }
                }

            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
            }
        }).onSameThread().check();
    }

    /**
     * Static and given the fragment explicitly, because it is called from anonymous listener
     * classes. It does nothing for an invalid activity or a detached fragment. The request code
     * goes to PermissionDialogListener; onActivityResult retries storage for 1722 and recording
     * for 1712.
     */
    public static void showPermissionRationale(final MusicListAdapter state, final int requestCode) {
        if (!ActivityUtils.isActivityValid(state.activity) || !state.isAdded()) return;
        String title = state.getString(AppStrings.obaudiopicker_need_permission);
        String msg = state.getString(AppStrings.obaudiopicker_permission_msg);
        String yes = state.getString(AppStrings.obaudiopicker_go_to_setting);
        String no = state.getString(AppStrings.obaudiopicker_cancel);
        ConfirmDialog dialog = ConfirmDialog.newInstance(title, msg, yes, no);
        dialog.listener = new PermissionDialogListener(state, requestCode);
        final Dialog alertDialog = dialog.createDialog(state.activity);
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    /**
     * Opens a TrimRecordDialog with fixed arguments ("record", "Record", "0") and this fragment as
     * its RecordingFeedback. The dialog is shown only when the activity is valid, has a fragment
     * manager and is not finishing, and the fragment is added. Any exception is swallowed, so a
     * failed show is silent.
     */
    public final void openRecorder() {
        TrimRecordDialog recordDialog = new TrimRecordDialog();

        FragmentActivity activity = getActivity();
        try {
            if (ActivityUtils.isActivityValid(activity) && activity.getSupportFragmentManager() != null && isAdded() && !activity.isFinishing()) {
                Bundle arguments = new Bundle();
                Uri mainDirectory = Uri.parse("record");
                String recordMessage = "[recordAudio] " + mainDirectory;
                arguments.putString("FILE_URI", "record");
                arguments.putString("FILE_TITLE", "Record");
                arguments.putString("FILE_TIME", "0");
                recordDialog.setArguments(arguments);
                recordDialog.recordingFeedback = this;
                // getTag() is still null before the dialog is added, so the dialog is shown
                // without a tag.
                recordDialog.show(activity.getSupportFragmentManager(), recordDialog.getTag());
            }
        } catch (Throwable ignored) {

        }

    }


    /**
     * Shows only the empty panel; any tap on it starts the record flow.
     */
    public final void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        permissionView.setVisibility(View.GONE);
    }

    /**
     * Shows only the permission panel; a tap on it requests storage access again.
     */
    public final void showPermissionView() {
        permissionView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * An id of 1 switches to the empty panel; any other value shows the list.
     */
    @Override
    public void onPlayerSelected(View view, long id, String uri, String tag) {
        if (id == 1) {
            showEmptyView();
        } else {
            emptyView.setVisibility(View.GONE);
            permissionView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the same sign-up gate as recording. Otherwise it opens AudioEditorDialogFragment
     * with the row's uri, tag and reformatted duration, at most once per 500 ms through
     * editorAllowed.
     */
    @Override
    public void onItemClick(View view, String uri, String tag, String formatDuration) {

        if (!AppConfig3.getInstance().premiumUser && AppConfig3.getInstance().signUpRequired) {
            if (AppConfig3.getInstance().cardEditorFragment != null) {
                CardEditorFragment activity = (CardEditorFragment) AppConfig3.getInstance().cardEditorFragment;
                activity.showSignUpPrompt("record_audio");
            }
        } else {
            if (editorAllowed) {
                editorAllowed = false;
                // The raw duration is passed through ActivityUtils.formatDuration before it is
                // logged and sent as FILE_TIME.
                formatDuration = ActivityUtils.formatDuration(formatDuration);
                Log.i("ObRecordAudioFragment", StringUtils.newBuilderFiveTexts("startAudioEditor()", uri, " TITLE>", tag, " time").append(formatDuration).toString());
                FragmentActivity activity = getActivity();
                // Throws NullPointerException if the AppConfig3 singleton is absent, before any
                // dialog is built.
                Objects.requireNonNull(AppConfig3.getInstance());
                AudioEditorDialogFragment trimAudioDialog = new AudioEditorDialogFragment();
                // show it
                try {
                    if (ActivityUtils.isActivityValid(activity) && activity.getSupportFragmentManager() != null && isAdded() && !activity.isFinishing()) {
                        Bundle arguments = new Bundle();
                        arguments.putString("FILE_URI", uri);
                        arguments.putString("FILE_TITLE", tag);
                        arguments.putString("FILE_TIME", formatDuration);
                        trimAudioDialog.setArguments(arguments);
                        trimAudioDialog.show(activity.getSupportFragmentManager(), trimAudioDialog.getTag());
                    }
                } catch (Exception ignored) {
                }
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    editorAllowed = true;
                }
            }, 500);
        }

    }

    /**
     * Request codes come from showPermissionRationale: 1722 repeats the storage request and 1712
     * repeats the record request; other codes only reach super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1722) {
            requestStoragePermission();
        } else if (requestCode == 1712) {
            requestRecordPermission();
        }
    }

}
