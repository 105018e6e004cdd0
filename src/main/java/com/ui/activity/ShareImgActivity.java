package com.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.digitalvideobusinesscardmaker.R;

import unnamed.ActivityUtils;
import unnamed.BaseActivity;

/**
 * Shown after the editor saves a design: its preview (extra img_path), a share button and a way
 * home to the launcher.
 */
public class ShareImgActivity extends BaseActivity {
    public String imgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_img);
        imgPath = getIntent().getStringExtra("img_path");
        ImageView preview = findViewById(R.id.imgSharePreview);
        if (imgPath != null) {
            preview.setImageBitmap(BitmapFactory.decodeFile(imgPath));
        }
        findViewById(R.id.btnShareDesign).setOnClickListener(v -> ActivityUtils.shareFile(this, "file://" + imgPath, null));
        findViewById(R.id.btnShareHome).setOnClickListener(v -> {
            startActivity(new Intent(this, NEWBusinessCardMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        });
    }
}
