package com.ui.fragment.sticker.new_ui;

import unnamed.BaseActivity;

/** The editor's sticker screen for portrait cards. */
public class StickerActivityPortrait extends BaseActivity {
}
