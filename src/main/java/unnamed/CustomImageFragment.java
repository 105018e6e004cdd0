/*
 * Lists the images in one folder under app storage as a grid led by an add tile. An added image is
 * copied into that folder from the device chooser, and the list is reloaded from disk. A chosen
 * image path goes back to the calling activity as its result. An interstitial may run first, and
 * both its close and its not-loaded callbacks continue the pending step.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.digitalvideobusinesscardmaker.R;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.snackbar.Snackbar;
import com.ui.BusinessCardApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * "My art": the user's own images for stickers. A grid (FileGridAdapter) with the add tile first and
 * the images kept in imageDir after it; an added image is copied into imageDir, a tapped one goes
 * back to the editor as img_path, a long-pressed one can be deleted (BackgroundItemListener).
 */
public class CustomImageFragment extends BaseFragment implements AdPlacement.AdListener {
    /**
     * onActivityResult only handles results carrying this request code.
     */
    public static final int RC_PICK_IMAGE = 1201;

    public Activity activity;
    public View rootView;
    public FileGridAdapter adapter;
    /**
     * Index 0 is always null (the add tile). The adapter holds this same list, so loadImages
     * clears and refills it in place and then notifies the adapter.
     */
    public final ArrayList<File> imageFiles = new ArrayList<>();
    public String imageDir;
    public String selectedImagePath;
    /**
     * Defaults to 1 when no argument is given and is returned unchanged with the chosen image.
     */
    public int orientation = 1;
    public boolean clickLocked;
    /**
     * Tells goAhead whether the ad came before opening the chooser or before using
     * selectedImagePath.
     */
    public boolean pickAfterAd;
    public Handler handler;
    public Runnable clickResetRunnable;
    private AppStorage storage;

    public AppStorage getStorage() {
        return storage;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so activity is set before AppStorage is built from it.
        activity = baseActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storage = new AppStorage(activity);
        imageDir = storage.getRootPath() + File.separator + BusinessCardApplication.FOLDER_NAME + File.separator + "my_art";
        if (getArguments() != null) {
            orientation = getArguments().getInt("orientation", 1);
        }
        handler = new Handler();
        // Running this through handler clears clickLocked again.
        clickResetRunnable = () -> clickLocked = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_custom_image, container, false);
        RecyclerView list = rootView.findViewById(R.id.listMyArt);
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Three columns in portrait, five in any other orientation.
        list.setLayoutManager(new GridLayoutManager(activity, portrait ? 3 : 5));
        adapter = new FileGridAdapter(activity, new GlideImageLoader(activity), imageFiles, false);
        adapter.itemListener = new BackgroundItemListener(this);
        list.setAdapter(adapter);
        // Needs adapter and rootView, so it must run after both are set.
        loadImages();
        return rootView;
    }

    /** The add tile (a null entry), then the images of imageDir, newest first. */
    public void loadImages() {
        imageFiles.clear();
        imageFiles.add(null);
        // Only plain files are listed. A missing folder gives null, and the list then holds just
        // the add tile.
        File[] files = new File(imageDir).listFiles(File::isFile);
        if (files != null) {
            // Compares b to a, so larger lastModified values sort first and the newest image sits
            // right after the add tile.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            Collections.addAll(imageFiles, files);
        }
        adapter.notifyDataSetChanged();
        onImageListChanged();
    }

    /** The hint shows while the list holds only the add tile. */
    public void onImageListChanged() {
        // A size above 1 means at least one image besides the add tile.
        rootView.findViewById(R.id.txtMyArtEmpty).setVisibility(imageFiles.size() > 1 ? View.GONE : View.VISIBLE);
    }

    /** Opens the device's image chooser; the image comes to onActivityResult. */
    public static void pickImage(CustomImageFragment owner) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        owner.startActivityForResult(intent, RC_PICK_IMAGE);
    }

    /** For non-pro users an interstitial comes first; the chooser opens when it ends. */
    public static void pickImageWithAd(CustomImageFragment owner) {
        // Set before the ad shows so that goAhead opens the chooser once the ad ends.
        owner.pickAfterAd = true;
        AdManager2.getInstance().showInterstitialAd(owner.activity, owner, AdPlacement.AdPosition.INSIDE_EDITOR, false);
    }

    /** The chosen image goes back to the editor through the sticker screen's result. */
    public void useSelectedImage(String path) {
        Intent intent = new Intent();
        intent.putExtra("img_path", path);
        intent.putExtra("orientation", orientation);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /** A chosen image is copied into imageDir and listed. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and results without a Uri are ignored.
        if (requestCode != RC_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // A last segment "photo.png" gives target "<millis>_photo.png". A segment "1234" without a
        // dot gives "<millis>_1234.jpg". A null segment gives "<millis>_.jpg".
        String name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "";
        File target = new File(imageDir, System.currentTimeMillis() + "_" + (name.contains(".") ? name : name + ".jpg"));
        // The folder must exist before FileOutputStream can create the target.
        storage.createDirectory(imageDir);
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            // Any failure while opening or copying removes the partly written file so it never
            // shows up in the grid.
            target.delete();
            Snackbar.make(rootView, R.string.sticker_add_failed, Snackbar.LENGTH_LONG).show();
            return;
        }
        // The new file has the latest modification time, so it is listed first.
        loadImages();
    }

    private void goAhead() {
        if (pickAfterAd) {
            // Cleared first so that a later ad close does not reopen the chooser.
            pickAfterAd = false;
            pickImage(this);
        } else if (selectedImagePath != null) {
            useSelectedImage(selectedImagePath);
        }
    }

    @Override
    public void notLoadedYetGoAhead() {
        goAhead();
    }

    @Override
    public void onAdClosed() {
        goAhead();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    @Override
    public void showProgressDialog() {
        showDefaultProgressBar();
    }

    @Override
    public void hideProgressDialog() {
        hideDefaultProgressBar();
    }
}
