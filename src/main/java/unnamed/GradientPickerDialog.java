/*
 * Dialog whose layout is built in code in onCreate: a preview on top, then a horizontal row of
 * colour chips, an angle row and a button row. Every edit changes the shared fields colors,
 * gradientType or currentValue and then calls updatePreview, which rebuilds a ColorSwatch through
 * getSwatch and paints it with GradientBuilder. The static prepareInputChange and applyInputChange
 * let code holding the dialog feed a typed angle into currentValue. The views exist only after
 * onCreate, so methods called earlier change the fields but skip the preview and the adapter.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Random;

/**
 * Builds a custom gradient: its colours (a tap on a chip gives it a new colour, "+" adds one up
 * to colorLimit, a long tap removes one while more than two are left), its type (1 linear, 2
 * radial, 3 sweep), its angle (typed, or held "-" / "+" steps of 5) and a preview; OK hands the
 * gradient to dismissListener.
 */
public class GradientPickerDialog extends Dialog {
    /**
     * Theme ids meant as the constructor's style argument.
     */
    public static final int STYLE_DEFAULT = android.R.style.Theme_DeviceDefault_Light_Dialog;
    public static final int STYLE_ROUNDED = android.R.style.Theme_Material_Light_Dialog;

    /**
     * Gets the swatch on OK; if it is null, OK only closes the dialog.
     */
    public GradientDismissListener dismissListener;
    public int previewWidth, previewHeight;
    /**
     * While false, colorLimit is ignored and "+" keeps adding colours.
     */
    public boolean colorLimitEnabled = false;
    public int colorLimit = 5;
    public RecyclerView.Adapter colorAdapter;
    /**
     * A 1-based type used by this dialog's buttons and labels; getSwatch turns it into the 0-based
     * value the swatch keeps.
     */
    public int gradientType = 1;
    public final ArrayList<Integer> colors = new ArrayList<>();
    public ImageView preview;
    public TextView typeButton;
    public RecyclerView colorList;
    public EditText angleInput;
    /** The typed angle, the angle in use, and the one before the last edit (kept while typing). */
    public int inputValue, currentValue, previousValue;
    /**
     * Holds whether the angle field had focus when the last edit began, as set by
     * prepareInputChange.
     */
    public boolean trackPreviousValue;
    private final Random random = new Random();

    public GradientPickerDialog(Context context, int style, int width, int height) {
        super(context, style);
        previewWidth = width;
        previewHeight = height;
        // Starts with two colours, the smallest count a long tap leaves.
        colors.add(Color.RED);
        colors.add(Color.BLUE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        preview = new ImageView(getContext());
        // 300 and 120 are raw pixel heights, not dp, so the preview and chip row look different at
        // different screen densities.
        root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        colorList = new RecyclerView(getContext());
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        root.addView(colorList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        initColorList();
        LinearLayout angleRow = new LinearLayout(getContext());
        // Each repeat reads currentValue, so a step starts from the angle last applied and not
        // from half-typed text.
        button(angleRow, "-").setOnTouchListener(new RepeatTouchListener(400, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                angleInput.setText(String.valueOf(ColorUtils.convertInput(currentValue - 5)));
            }
        }));
        angleInput = new EditText(getContext());
        angleInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Shows the current angle, which is 0 for a new dialog.
        angleInput.setText(String.valueOf(currentValue));
        // The watcher is added after setText, so the initial text does not pass through it.
        angleInput.addTextChangedListener(new IntegerTextWatcher(this));
        angleRow.addView(angleInput);
        button(angleRow, "+").setOnTouchListener(new RepeatTouchListener(400, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                angleInput.setText(String.valueOf(ColorUtils.convertInput(currentValue + 5)));
            }
        }));
        root.addView(angleRow);
        LinearLayout buttons = new LinearLayout(getContext());
        typeButton = button(buttons, "");
        typeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 1, 2, 3 and back to 1: 3 % 3 + 1 = 1.
                gradientType = gradientType % 3 + 1;
                updateGradientType();
            }
        });
        button(buttons, "+").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextInt(256) excludes 256, so each channel falls in 0..255.
                colors.add(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
                // With the limit enabled and already reached, the new colour is the one trimmed,
                // so the list does not change.
                applyColorLimit();
                colorAdapter.notifyDataSetChanged();
                updatePreview();
            }
        });
        button(buttons, getContext().getString(android.R.string.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        button(buttons, getContext().getString(android.R.string.ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissListener != null) {
                    // The swatch is built at tap time, so it holds the colours, type and angle as
                    // they are at that moment.
                    dismissListener.onGradientPicked(getSwatch());
                }
                dismiss();
            }
        });
        root.addView(buttons);
        setContentView(root);
        updateGradientType();
    }

    private TextView button(LinearLayout row, String text) {
        Button button = new Button(getContext());
        button.setText(text);
        row.addView(button);
        return button;
    }

    /** The gradient as built: colours and type (0 linear, 1 radial, 2 sweep). */
    public ColorSwatch getSwatch() {
        // The colours are copied into a new int array, so later chip edits do not change a swatch
        // already handed out.
        ColorSwatch swatch = new ColorSwatch();
        int[] array = new int[colors.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = colors.get(i);
        }
        swatch.setColorArray(array);
        // Types 1..3 become 0..2; for example, radial 2 is stored as 1.
        swatch.setGradientType(gradientType - 1);
        // Every swatch carries a radius of 30, whatever its type.
        swatch.setGradientRadius(30f);
        swatch.setAngle(currentValue);
        return swatch;
    }

    /** Edits typed while the field has focus keep the angle before them in previousValue. */
    public static void prepareInputChange(GradientPickerDialog dialog) {
        // Reads angleInput, so it can only be called after onCreate.
        dialog.trackPreviousValue = dialog.angleInput.hasFocus();
    }

    /** Takes the typed angle into the gradient. */
    public static void applyInputChange(GradientPickerDialog dialog) {
        // Any integer works here: GradientBuilder snaps it to 45-degree steps, so 370 previews
        // like 0.
        dialog.currentValue = dialog.inputValue;
        dialog.updatePreview();
    }

    /** Drops colours beyond the limit. */
    public void applyColorLimit() {
        // Removes from the end, so the earliest colours stay: with a limit of 5 and 7 colours, the
        // last two go. It does nothing while the limit is disabled.
        while (colorLimitEnabled && colors.size() > colorLimit) {
            colors.remove(colors.size() - 1);
        }
    }

    public void initColorList() {
        // The adapter can only be attached once onCreate has made the list.
        if (colorList == null) return;
        colorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View chip = new View(parent.getContext());
                // Chips are 100-pixel squares.
                chip.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(chip) { };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                holder.itemView.setBackgroundColor(colors.get(position));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter position is read at tap time because a bind-time position
                        // goes stale once chips are removed.
                        colors.set(holder.getAdapterPosition(), Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
                        // Rebinds every chip so each listener and colour matches the changed list.
                        notifyDataSetChanged();
                        updatePreview();
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // With only two colours left, the long tap is consumed and nothing
                        // changes.
                        if (colors.size() > 2) {
                            colors.remove(holder.getAdapterPosition());
                            notifyDataSetChanged();
                            updatePreview();
                        }
                        // True consumes the long press, so the chip's click does not also fire.
                        return true;
                    }
                });
            }

            @Override
            public int getItemCount() {
                return colors.size();
            }
        };
        colorList.setAdapter(colorAdapter);
    }

    /** Starts from the given colours. */
    public void setColors(int[] array, boolean notify) {
        // Replaces the list rather than appending; an empty array leaves no colours, since the
        // two-colour floor applies only to long taps.
        colors.clear();
        for (int color : array) {
            colors.add(color);
        }
        applyColorLimit();
        // Before onCreate the adapter is null; the colours are still stored, and the adapter made
        // in onCreate shows them.
        if (notify && colorAdapter != null) {
            colorAdapter.notifyDataSetChanged();
        }
        updatePreview();
    }

    public void updateGradientType() {
        if (typeButton != null) {
            // Labels follow the 1-based type.
            typeButton.setText(gradientType == 1 ? "Linear" : gradientType == 2 ? "Radial" : "Sweep");
        }
        updatePreview();
    }

    private void updatePreview() {
        // There is nothing to draw before onCreate creates the preview.
        if (preview == null) return;
        ColorSwatch swatch = getSwatch();
        // The swatch's 0-based type picks the builder: 0 linear, 1 radial with a 150-pixel radius
        // instead of the swatch's 30, and any other value sweep.
        GradientBuilder builder = swatch.getGradientType() == 0 ? GradientBuilder.linear()
                : swatch.getGradientType() == 1 ? GradientBuilder.radial(150f) : GradientBuilder.sweep();
        builder.setColors(swatch.getColorArray()).setAngle(swatch.getAngle()).into(preview);
    }
}
