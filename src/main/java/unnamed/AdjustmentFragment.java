/*
 * Inflates the crop screen's adjustment panel and sends its slider changes straight to the owning
 * crop activity. On cancel, the panel asks that activity to reset its selection and then clear its
 * fragment back stack. The activity field must be set before the view is created.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.talrono.obshapecrop.ui.activity.ObCShapeMainActivity;

/** The adjustment tab of the crop screen: its slider reports to the activity; cancel closes the panel. */
public class AdjustmentFragment extends Fragment {
    public ObCShapeMainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(CsLayouts.ob_cs_fragment_adjustment, container, false);
        SeekBar seekBar = view.findViewById(CsIds.adjustSeekBar);
        seekBar.setOnSeekBarChangeListener(activity);
        view.findViewById(EditorViewIds.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does nothing while no activity has been attached.
                if (activity != null) {
                    activity.resetSelection();
                    activity.clearFragmentBackStack();
                }
            }
        });
        return view;
    }
}
