package com.talrono.stockvideo.ui.activity;

/** The stock video list in landscape (the manifest fixes the orientation). */
public class ObStockVidListLandscapeActivity extends ObStockVidListPortraitActivity {
}
