/*
 * Builds its views in code: an alpha seek bar, a "#" label with two text fields, and an OK button.
 * onStart fills the colour field from initialColor; OK runs apply, which takes exactly six hex
 * digits, adds the alpha, passes the ARGB int to changeListener and closes the dialog. Set
 * hexOnly, initialColor and changeListener before showing it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Takes a colour as hex text ("#" + RRGGBB, or AARRGGBB with the alpha controls when not
 * hexOnly); OK hands a valid colour to changeListener, an invalid one is shown as an error.
 */
public class ColorInputDialog extends Dialog {
    public static final int STYLE_DEFAULT = android.R.style.Theme_DeviceDefault_Light_Dialog;
    public static final int STYLE_ROUNDED = android.R.style.Theme_Material_Light_Dialog;

    public GradientChangeListener changeListener;
    public boolean hexOnly = false;
    public int initialColor = Color.WHITE;
    public SeekBar alphaSeekBar;
    public LinearLayout alphaLayout;
    public EditText hexInput;
    public TextView hexLabel;
    public EditText colorText;

    public ColorInputDialog(Context context, int style) {
        super(context, style);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        alphaLayout = new LinearLayout(context);
        alphaSeekBar = new SeekBar(context);
        // Range 0..255, starting at 255, so the colour is opaque unless the bar is moved.
        alphaSeekBar.setMax(255);
        alphaSeekBar.setProgress(255);
        alphaLayout.addView(alphaSeekBar);
        root.addView(alphaLayout);
        LinearLayout row = new LinearLayout(context);
        hexLabel = new TextView(context);
        hexLabel.setText("#");
        row.addView(hexLabel);
        hexInput = new EditText(context);
        row.addView(hexInput);
        colorText = new EditText(context);
        row.addView(colorText);
        root.addView(row);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> apply());
        root.addView(ok);
        setContentView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the low 24 bits are shown, as six uppercase digits: Color.WHITE (0xFFFFFFFF)
        // becomes "FFFFFF". It runs on each show and replaces any text typed before.
        colorText.setText(String.format("%06X", initialColor & 0xFFFFFF));
    }

    /** Parses the typed colour and passes it on; false (and an error) when it is not hex. */
    public boolean apply() {
        String text = colorText.getText().toString().trim();
        int alpha = hexOnly ? 255 : alphaSeekBar.getProgress();
        // Text with a "#", eight digits or any other length fails here and keeps the dialog open
        // with the error.
        if (!text.matches("[0-9a-fA-F]{6}")) {
            colorText.setError("RRGGBB");
            return false;
        }
        // The alpha fills the top byte: alpha 128 with "FF0000" gives 0x80FF0000; at 255 the int
        // is negative, which is the usual ARGB form.
        int color = (alpha << 24) | Integer.parseInt(text, 16);
        if (changeListener != null) {
            changeListener.onColorChanged(color);
        }
        dismiss();
        return true;
    }
}
