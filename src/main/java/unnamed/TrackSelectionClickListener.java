/*
 * Applies the track picked in the player's track-selection list. The renderer that owns the track
 * gets an override for its group and track and is enabled; every other renderer in the adapter's
 * list has its overrides cleared and is disabled. The new parameters then go to the
 * DefaultTrackSelector, the adapter gets the chosen track name, and the settings window closes.
 */
package unnamed;

import android.view.View;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.util.Assertions;

public final class TrackSelectionClickListener implements View.OnClickListener {
    public final StyledPlayerControlView.TrackSelectionAdapter adapter;
    public final StyledPlayerControlView.TrackInfo trackInfo;

    public TrackSelectionClickListener(StyledPlayerControlView.TrackSelectionAdapter adapter, StyledPlayerControlView.TrackInfo trackInfo) {
        this.adapter = adapter;
        this.trackInfo = trackInfo;
    }

    @Override
    public final void onClick(View view) {
        StyledPlayerControlView.TrackSelectionAdapter adapter = this.adapter;
        StyledPlayerControlView.TrackInfo trackInfo = this.trackInfo;
        // Without mapped track info or a track selector, the click does nothing.
        if (adapter.mappedTrackInfo == null || adapter.this$0.trackSelector == null) {
            return;
        }
        // buildUpon starts from the current parameters, so the settings of renderers outside
        // rendererIndices are kept.
        DefaultTrackSelector.ParametersBuilder buildUpon =
            adapter.this$0.trackSelector.getParameters().buildUpon();
        for (int i = 0; i < adapter.rendererIndices.size(); i++) {
            int intValue = adapter.rendererIndices.get(i).intValue();
            // Example: with rendererIndices [1, 3] and trackInfo.rendererIndex 3, renderer 1 is
            // cleared and disabled, and renderer 3 is enabled with the override (groupIndex,
            // trackIndex).
            if (intValue == trackInfo.rendererIndex) {
                buildUpon =
                    buildUpon
                        .setSelectionOverride(
                            intValue,
                            Assertions.checkNotNull(adapter.mappedTrackInfo)
                                .getTrackGroups(intValue),
                            new DefaultTrackSelector.SelectionOverride(
                                trackInfo.groupIndex, trackInfo.trackIndex
                            )
                        )
                        .setRendererDisabled(intValue, false);
            } else {
                buildUpon =
                    buildUpon
                        .clearSelectionOverrides(intValue)
                        .setRendererDisabled(intValue, true);
            }
        }
        ((DefaultTrackSelector) Assertions.checkNotNull(adapter.this$0.trackSelector))
            .setParameters(buildUpon);
        adapter.onTrackSelection(trackInfo.trackName);
        adapter.this$0.settingsWindow.dismiss();
    }
}
