package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.digitalvideobusinesscardmaker.R;

/** The font picker's free tab in its plainest form: a note that the tab has no fonts to offer. */
public class FreeFontFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ob_font_tab_empty, container, false);
        ((TextView) view.findViewById(R.id.txtEmptyTab)).setText(R.string.ob_font_free_empty);
        return view;
    }
}
