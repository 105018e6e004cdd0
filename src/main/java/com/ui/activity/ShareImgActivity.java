package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.digitalvideobusinesscardmaker.R;

import unnamed.ActivityUtils;
import unnamed.BaseActivity;
import unnamed.FeedbackListener;
import unnamed.GlideImageLoader;

/**
 * Shown after the editor saves a design: its preview (extra img_path, a PNG or an mp4), a share
 * button, a way home to the launcher and the rating dialog, whose feedback form goes out by e-mail.
 */
public class ShareImgActivity extends BaseActivity {
    public String imgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_img);
        imgPath = getIntent().getStringExtra("img_path");
        ImageView preview = findViewById(R.id.imgSharePreview);
        // Without img_path the preview stays empty.
        if (imgPath != null) {
            new GlideImageLoader(this).loadImage(preview, imgPath, null);
        }
        findViewById(R.id.btnShareDesign).setOnClickListener(v -> ActivityUtils.shareFile(this, "file://" + imgPath, null));
        findViewById(R.id.btnShareHome).setOnClickListener(v -> {
            // CLEAR_TOP returns to an existing launcher and closes the screens above it, instead
            // of stacking a new one.
            startActivity(new Intent(this, NEWBusinessCardMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        });
        // ratings below 3 stars open the feedback form; the library decides the sessions it shows in
        new RatingDialog.Builder(this).threshold(3).onRatingBarFormSumbit(new FeedbackListener(this)).build().show();
    }
}
