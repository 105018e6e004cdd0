/*
 * Hosts one CardEditorFragment under its class-name tag, passing it the intent's "bundle" extra as
 * arguments. Activity results and back presses are forwarded to the fragment. On destroy it runs
 * EditorCleaner and cancels the app's notifications.
 */
package com.ui.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.digitalvideobusinesscardmaker.R;

import unnamed.BaseActivity;
import unnamed.CardEditorFragment;
import unnamed.FragmentTransactionHelper;
import unnamed.EditorCleaner;

public class LandScapEditorActivity extends BaseActivity {
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The fragment is found by the class-name tag set in onCreate; if it is missing, the result is
    // dropped after the superclass call.
    CardEditorFragment mBaseFragment = (CardEditorFragment) getSupportFragmentManager().findFragmentByTag(CardEditorFragment.class.getName());
    if (mBaseFragment != null) {
      mBaseFragment.onActivityResult(requestCode, resultCode, data);

    }
  }

  /**
   * The screen never finishes itself on back; the fragment's handleBackPressed decides, and with
   * no fragment the press has no effect.
   */
  public void onBackPressed() {
    CardEditorFragment mBaseFragment = (CardEditorFragment) getSupportFragmentManager().findFragmentByTag(CardEditorFragment.class.getName());
    if (mBaseFragment != null) {
      mBaseFragment.handleBackPressed();
    }
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A missing "bundle" extra leaves the fragment with null arguments.
    Bundle bundle = getIntent().getBundleExtra("bundle");
    setContentView(R.layout.activity_temp);
    final CardEditorFragment mBaseFragment = new CardEditorFragment();
    mBaseFragment.setArguments(bundle);
    FragmentManager supportFragmentManager = getSupportFragmentManager();
    FragmentTransactionHelper beginTransaction = new FragmentTransactionHelper(supportFragmentManager);
    beginTransaction.replace(R.id.layoutFHostFragment, mBaseFragment, CardEditorFragment.class.getName());
    beginTransaction.commit();


  }

  public void onDestroy() {
    // The cleaner runs first, then cancelAll removes every notification this app has posted, both
    // before super.onDestroy.
    new EditorCleaner(this).clean();
    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();

    super.onDestroy();
  }
}
