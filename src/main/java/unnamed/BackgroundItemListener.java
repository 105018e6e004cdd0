/*
 * Handles the three kinds of item events from the custom image list owned by a
 * CustomImageFragment, reading and changing that fragment's fields directly. A check asks for
 * confirmation and, on Yes, deletes the image file from storage and then removes it from the
 * owner's list and adapter. A click on an image copies it into the owner's image directory when no
 * file of that name is there yet, records the prefixed path in selectedImagePath, and then either
 * applies it or shows an interstitial ad. A view click at position 0 starts picking a new image,
 * with or without an ad.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;

public class BackgroundItemListener implements ItemClickListener {
  public final CustomImageFragment owner;

  public BackgroundItemListener(CustomImageFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onItemChecked(int position, Boolean isChecked) {
    // Checks are debounced through the owner's clickLocked flag. The owner's reset runnable is
    // posted here with a 500 ms delay and clears the flag, so further checks in that window are
    // ignored.
    if (!owner.clickLocked) {
      owner.clickLocked = true;
      if (owner.handler != null && owner.clickResetRunnable != null) {
        owner.handler.postDelayed(owner.clickResetRunnable, 500);
      }
      String message = "onItemChecked: position : " + position + " isChecked : " + isChecked;
      try {
        final ConfirmDialog dialogFragment = ConfirmDialog.newInstance("Delete !!", "Are you sure you want to delete this image? ", "Yes", "No");
        dialogFragment.listener = new DialogClickListener() {
          @Override
          public void onDialogClick(DialogInterface dialog, int which, Object o) {
            switch (which) {
              case Dialog.BUTTON_POSITIVE:
                if (owner.getStorage() != null && owner.adapter != null) {
                  // Position 0 is never deleted, because onItemClick(View, int) uses position 0 to
                  // start picking an image.
                  if (position > 0) {
                    String fileToDelete = "";
                    if (owner.imageFiles.get(position) != null) {
                      fileToDelete = owner.imageFiles.get(position).getAbsolutePath();
                    }
                    if (!fileToDelete.isEmpty()) {
                      // The list entry is removed only after storage reports the file deleted.
                      // Removal is by index, so position must still match the list when Yes is
                      // pressed.
                      if (owner.getStorage().deleteFile(fileToDelete)) {
                        owner.imageFiles.remove(position);
                        owner.adapter.notifyDataSetChanged();
                        owner.onImageListChanged();
                      } else {
                        Snackbar.make(owner.rootView, "Failed to delete this image. please try Again Later.", Snackbar.LENGTH_LONG).show();
                      }
                    } else {
                      Snackbar.make(owner.rootView, "Failed to delete this image. please try Again Later.", Snackbar.LENGTH_LONG).show();
                    }
                  }
                }
                break;
            }
          }
        };
        // Any throwable while building or showing the dialog is printed and swallowed.
        if (ActivityUtils.isActivityValid(owner.activity)) {
          final Dialog innerDialog = dialogFragment.createDialog(owner.activity);
          if (innerDialog != null) innerDialog.show();
        }
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
    }
  }

  @Override
  public void onItemClick(int position, String item) {
    if (!owner.getStorage().directoryExists(owner.imageDir)) {
      owner.getStorage().createDirectory(owner.imageDir);

    }
    String externalPath = FileUtils2.externalStorageDir;
    // Example: "/sdcard/Pictures/a.jpg" gives imgName "a.jpg". A path without '/' is used whole,
    // since lastIndexOf returns -1 and the substring starts at 0.
    String imgName = item.substring(item.lastIndexOf('/') + 1);
    String imgDest = owner.imageDir + File.separator + imgName;
    // A file already at imgDest is reused without copying, so sources that share a file name map
    // to one copy.
    if (!owner.getStorage().fileExists(imgDest)) {
      final File srcFile = FileUtils2.toFileOrNull(item);
      if (srcFile == null) {
        return;
      }
      owner.getStorage().copyVideo(srcFile.getAbsolutePath(), imgDest);
    }
    owner.selectedImagePath = FileUtils2.addFilePrefix(imgDest);
    CustomImageFragment f = owner;
    String  imageUrl = f.selectedImagePath;
    boolean isProMember = AppPrefs.getInstance().isPurchased();
    // Only purchased users get useSelectedImage here. Others see an interstitial, with the
    // fragment passed as its second argument.
    if (isProMember) {
      f.useSelectedImage(imageUrl);
    } else if (ActivityUtils.isActivityValid(f.activity)) {
      AdManager2.getInstance().showInterstitialAd(f.activity,
          f,
          AdPlacement.AdPosition.INSIDE_EDITOR,
          false);
    }
  }

  @Override
  public void onItemClick(int position, Object item) {

  }

  @Override
  public void onItemClick(View v, int position) {
    if (v != null) {
      if (position == 0) {
        boolean isProMember = AppPrefs.getInstance().isPurchased();
        if (!isProMember) {
          CustomImageFragment.pickImageWithAd(owner);
        } else {
          CustomImageFragment.pickImage(owner);
        }
      }
    }
  }
}
