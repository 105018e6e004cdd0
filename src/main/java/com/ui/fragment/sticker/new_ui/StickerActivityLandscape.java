package com.ui.fragment.sticker.new_ui;

/** The editor's sticker screen for landscape cards: the portrait screen in landscape. */
public class StickerActivityLandscape extends StickerActivityPortrait {
}
