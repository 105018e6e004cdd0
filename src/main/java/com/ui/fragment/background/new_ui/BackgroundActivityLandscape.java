package com.ui.fragment.background.new_ui;

/** The background screen's host for landscape cards (same as the portrait host). */
public class BackgroundActivityLandscape extends BackgroundActivityPortrait {
}
