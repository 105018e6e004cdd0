/*
 * Hosts a tutorial-video fragment inside a toolbar screen with a pulsing more-apps button, and
 * handles the toolbar's save, add-new and home actions. onCreate attaches a TutorialVideoFragment,
 * tagged with its class name, only when the intent extra equals 5 and no saved state is flagged.
 * onOptionsItemSelected later finds the fragment by that same tag to close its custom view. The
 * static showAddNewItem and showSaveItem flags are read once by onPrepareOptionsMenu, so a caller
 * must set them and then invalidate the menu for those items to appear. Save taps pass a
 * one-second saveEnabled gate before a storage permission check runs.
 */
package com.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.digitalvideobusinesscardmaker.R;
import com.karumi.dexter.Dexter;
import com.ui.fragment.TutorialVideoFragment;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.AdManager2;
import unnamed.AppPrefs;
import unnamed.BaseActivity;
import unnamed.ConfirmDialog;
import unnamed.FragmentTransactionHelper;
import unnamed.PremiumPurchaseFragment;
import unnamed.StringUtils;
import unnamed.ActivityUtils;
import unnamed.SavePermissionListener;
import unnamed.PermissionSettingsListener;
import unnamed.SavePermissionErrorListener;

public class BaseFragmentTutorialVideoActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Static, so the flags are shared by every instance; each is reset to false after it shows its
   * menu item once.
   */
  public static boolean showAddNewItem;
  public static boolean showSaveItem;
  public TextView titleView;
  public ImageView moreAppButton;
  private YoYo.YoYoString moreAppAnimation;
  /**
   * True when the activity is recreated from saved state, read from the "isStateSaved" key, so the
   * fragment the FragmentManager restores is not replaced by a fresh one.
   */
  public boolean stateSaved;
  /**
   * Gate for the save item: a tap clears it, and a Runnable posted one second later sets it back.
   */
  public boolean saveEnabled;

  public BaseFragmentTutorialVideoActivity() {
    stateSaved = false;
    saveEnabled = true;
  }

  /**
   * Builds a confirm dialog whose listener is a PermissionSettingsListener bound to the given
   * activity. The dialog is created and shown only while ActivityUtils reports the activity valid,
   * and nothing appears if createDialog returns null.
   */
  public static void showPermissionDialog(BaseFragmentTutorialVideoActivity baseFragmentTutorialVideoActivity) {
    Objects.requireNonNull(baseFragmentTutorialVideoActivity);
    ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
        "Permission Required",
        "This app needs permission for you to give access to app features. You can grant them in app settings.",
        "GOTO SETTINGS",
        "Cancel",
        "");
    confirmDialog.listener = new PermissionSettingsListener(baseFragmentTutorialVideoActivity);

    if (ActivityUtils.isActivityValid(baseFragmentTutorialVideoActivity)) {
      Dialog dialog = confirmDialog.createDialog(baseFragmentTutorialVideoActivity);
      if (dialog != null) {
        dialog.show();
      }
    }
  }

  @Override
  public void onActivityResult(int i, int i2, Intent intent) {
    super.onActivityResult(i, i2, intent);
    // Passes results to the purchase fragment, found by the class-name tag it was attached with,
    // when one is present.
    PremiumPurchaseFragment premiumPurchaseFragment = (PremiumPurchaseFragment) getSupportFragmentManager().findFragmentByTag(PremiumPurchaseFragment.class.getName());
    if (premiumPurchaseFragment != null) {
      premiumPurchaseFragment.onActivityResult(i, i2, intent);
    }
    // A result code of 1 sends the intent back with RESULT_OK (-1) and closes this screen.
    if (i2 == 1) {
      setResult(-1, intent);
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    // Back always finishes directly, unlike the toolbar home item, which first closes an open
    // custom view in the fragment.
    finish();
  }

  public void onClick(View view) {
    if (view.getId() == R.id.btnMoreApp) {
      AdManager2.getInstance().showMoreApps(this);
    }
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView((int) R.layout.activity_base);
    if (bundle != null) {
      this.stateSaved = bundle.getBoolean("isStateSaved", false);
    }

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    this.titleView = (TextView) findViewById(R.id.toolBarTitle);
    this.moreAppButton = (ImageView) findViewById(R.id.btnMoreApp);
    this.titleView.setText("");
    toolbar.setNavigationIcon((int) R.drawable.ic_back_white);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // finishAfterTransition exists only from API 21, so older devices fall back to a plain
        // finish.
        if (Build.VERSION.SDK_INT >= 21) {
          BaseFragmentTutorialVideoActivity.this.finishAfterTransition();
        } else {
          BaseFragmentTutorialVideoActivity.this.finish();
        }
      }
    });
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setTitle("");
    }
    Fragment fragment;
    // Only the value 5 selects a fragment; any other value, including the default 0, leaves the
    // host container empty.
    int fragmentType = getIntent().getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0);

    if (fragmentType != 5) {
      fragment = null;

    } else {
      fragment = new TutorialVideoFragment();

    }
    if (fragment != null) {
      fragment.setArguments(getIntent().getBundleExtra("bundle"));
      fragment.getClass().getName();

      // After recreation the FragmentManager restores the earlier fragment by itself, so a new
      // replace here would discard the restored instance and its state.
      if (!this.stateSaved) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransactionHelper transaction = new FragmentTransactionHelper(supportFragmentManager);

        transaction.replace(R.id.layoutFHostFragment, fragment, fragment.getClass().getName());
        transaction.commit();
      }
      // Rebuilds the menu so onPrepareOptionsMenu reads the static flags again.
      invalidateOptionsMenu();
    }
    try {
      // YoYo.INFINITE loops the pulse without end; an animation failure is logged and never blocks
      // the screen.
      moreAppAnimation = YoYo.with(Techniques.Pulse).duration(700).repeat(YoYo.INFINITE).playOn(moreAppButton);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    moreAppButton.setOnClickListener(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_base, menu);
    try {
      for (int i = 0; i < menu.size(); i++) {
        MenuItem item = menu.getItem(i);
        if (item.getItemId() == R.id.menu_save) {
          SpannableString spannableString = new SpannableString(menu.getItem(i).getTitle().toString());
          int length = spannableString.length();
          // The span covers the whole title, from 0 to its length, enlarging it by 1.2 times.
          spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          item.setTitle(spannableString);
        }
      }
    } catch (Throwable th) {
      th.printStackTrace();
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops the infinite pulse started in onCreate so it does not keep running on the destroyed
    // button.
    if (moreAppAnimation != null) {
      moreAppAnimation.stop();
      moreAppAnimation = null;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    switch (menuItem.getItemId()) {
      case R.id.menu_add_new:
        getSupportFragmentManager();
        break;
      case R.id.menu_save:
        // Example: two taps 300 ms apart. The first tap clears the flag and starts the check; the
        // second sees false and skips it. The first tap's posted reset sets the flag true again
        // 1000 ms after that first tap.
        if (saveEnabled) {
          saveEnabled = false;
          if (ActivityUtils.isActivityValid(this)) {
            // READ_EXTERNAL_STORAGE is always requested. On SDK 33 and above READ_MEDIA_IMAGES and
            // WRITE_EXTERNAL_STORAGE are added, below 29 only WRITE_EXTERNAL_STORAGE is added, and
            // from 29 to 32 just the read permission is asked.
            ArrayList<String> singletonList = StringUtils.singletonList("android.permission.READ_EXTERNAL_STORAGE");
            if (Build.VERSION.SDK_INT >= 33) {
              singletonList.add("android.permission.READ_MEDIA_IMAGES");
              singletonList.add("android.permission.WRITE_EXTERNAL_STORAGE");
            } else if (Build.VERSION.SDK_INT < 29) {
              singletonList.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            // onSameThread makes Dexter deliver the grant and error listeners on the calling
            // thread.
            Dexter.withContext(this).withPermissions(singletonList).withListener(new SavePermissionListener(this)).withErrorListener(new SavePermissionErrorListener(this)).onSameThread().check();
          }
        }
        // Posted whether or not the check ran, so the gate always reopens after 1000 ms.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            saveEnabled = true;
          }
        }, 1000);
        break;
      case android.R.id.home:
        // Home first closes a full-screen custom view the fragment shows: it restores the content
        // view, detaches the custom view and notifies its callback. With no custom view it
        // finishes the fragment's activity, and with no fragment it finishes this screen.
        TutorialVideoFragment fragment = (TutorialVideoFragment) getSupportFragmentManager().findFragmentByTag(TutorialVideoFragment.class.getName());
        if (fragment != null) {
          if (fragment.customView != null) {
            fragment.contentView.setVisibility(View.VISIBLE);
            fragment.customViewContainer.setVisibility(View.GONE);
            fragment.customView.setVisibility(View.GONE);
            fragment.customViewContainer.removeView(fragment.customView);
            fragment.customViewCallback.onCustomViewHidden();
            fragment.customView = null;
          } else if (ActivityUtils.isActivityValid(fragment.activity) && fragment.isAdded()) {
            fragment.activity.finish();
          }
        } else {
          finish();
        }
        break;
    }
    return super.onOptionsItemSelected(menuItem);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Each flag shows its item once, hides the more-apps button and then resets. On the next menu
    // preparation the item is hidden again unless the flag was set anew.
    if (showAddNewItem) {
      menu.findItem(R.id.menu_add_new).setVisible(true);
      moreAppButton.setVisibility(View.INVISIBLE);
      showAddNewItem = false;
    } else {
      menu.findItem(R.id.menu_add_new).setVisible(false);
    }
    if (showSaveItem) {
      menu.findItem(R.id.menu_save).setVisible(true);
      moreAppButton.setVisibility(View.INVISIBLE);
      showSaveItem = false;
    } else {
      menu.findItem(R.id.menu_save).setVisible(false);
    }
    return true;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Checked on every resume, so a purchase made while the screen was in the background hides the
    // more-apps button on return.
    if (AppPrefs.getInstance().isPurchased()) {
      ImageView imageView = moreAppButton;
      if (imageView != null) {
        imageView.setVisibility(View.INVISIBLE);
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle bundle) {
    // Always written true, so any recreated instance knows its fragment was restored and skips
    // attaching another.
    bundle.putBoolean("isStateSaved", true);
    super.onSaveInstanceState(bundle);
  }
}
