package unnamed;

import java.util.ArrayList;

/** Hears a tap on a shape of the shape list. */
public interface ShapeClickListener {
    /**
     * In ShapeItemClickListener, originalImg becomes the crop screen's "shapeUrl".
     */
    void onItemClick(int position, String originalImg, ArrayList<ShapeModel.ShapeItem> items);
}
