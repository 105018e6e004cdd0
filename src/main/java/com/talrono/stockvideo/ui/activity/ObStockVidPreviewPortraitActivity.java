package com.talrono.stockvideo.ui.activity;

/** The stock video preview in portrait (the manifest fixes the orientation). */
public class ObStockVidPreviewPortraitActivity extends ObStockVidPreviewLandscapeActivity {
}
