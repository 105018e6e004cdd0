/*
 * Turns a tap in the shape list into a launch of the crop screen. The result returns to this list
 * activity through onActivityResult.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.talrono.obshapecrop.ui.activity.ObCShapeListActivity;
import com.talrono.obshapecrop.ui.activity.ObCShapeMainActivity;

import java.util.ArrayList;

/** Opens the crop screen for the tapped shape (request 1001, bundle "shapeUrl"). */
public class ShapeItemClickListener implements ShapeClickListener {
    public final ObCShapeListActivity activity;

    public ShapeItemClickListener(ObCShapeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, String originalImg, ArrayList<ShapeModel.ShapeItem> items) {
        // When ActivityUtils.isActivityValid rejects the activity, the tap is dropped.
        if (!ActivityUtils.isActivityValid(activity)) return;
        Bundle bundle = new Bundle();
        bundle.putString("shapeUrl", originalImg);
        Intent intent = new Intent(activity, ObCShapeMainActivity.class);
        // The URL is nested: the receiver must read the "bundle" extra first, then "shapeUrl"
        // inside it.
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, 1001);
    }
}
