/*
 * Hosts one CardEditorFragment under its class-name tag and passes it the intent's "bundle" extra
 * as arguments. Activity results and back presses are forwarded to the fragment, and EditorCleaner
 * runs when the activity is destroyed.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.digitalvideobusinesscardmaker.R;

import unnamed.BaseActivity;
import unnamed.CardEditorFragment;
import unnamed.FragmentTransactionHelper;
import unnamed.EditorCleaner;

public class EditorActivity extends BaseActivity {
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The lookup uses the same class-name tag given in onCreate; if the fragment is absent,
        // the result goes nowhere beyond the superclass.
        CardEditorFragment cardEditorFragment = (CardEditorFragment) getSupportFragmentManager().findFragmentByTag(CardEditorFragment.class.getName());
        if (cardEditorFragment != null) {
            cardEditorFragment.onActivityResult(requestCode, resultCode, data);
            new StringBuilder().append("onActivityResult: --- ").append(requestCode).append(" Result Code ").append(resultCode).append(" data ").append(data).toString();
        }
    }

    /**
     * Back never calls finish here; only the fragment's handleBackPressed decides whether the
     * screen closes, and with no fragment the press has no effect.
     */
    public void onBackPressed() {
        CardEditorFragment cardEditorFragment = (CardEditorFragment) getSupportFragmentManager().findFragmentByTag(CardEditorFragment.class.getName());
        if (cardEditorFragment != null) {
            cardEditorFragment.handleBackPressed();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "bundle" extra gives null, so the fragment receives no arguments.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        setContentView(R.layout.activity_temp);
        CardEditorFragment mBaseFragment = new CardEditorFragment();
        mBaseFragment.setArguments(bundle);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransactionHelper beginTransaction = new FragmentTransactionHelper(supportFragmentManager);
        beginTransaction.replace(R.id.layoutFHostFragment, mBaseFragment, CardEditorFragment.class.getName());
        beginTransaction.commit();
    }

    public void onDestroy() {
        // Cleanup runs before super.onDestroy, while the activity is still usable as the cleaner's
        // context.
        new EditorCleaner(this).clean();
        super.onDestroy();
    }
}
