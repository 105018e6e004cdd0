/*
 * Immutable content model holding a shape's name, index, modifier and hidden flag. createContent
 * builds a ShapeContent from it with the given hosts, and toString formats the name and index.
 */
package unnamed;

public class ShapePath implements ContentModel {
    public final boolean hidden;
    public final int index;
    public final ModifierType modifier;
    public final String name;

    public ShapePath(String str, int i, ModifierType modifierType, boolean z) {
        this.name = str;
        this.index = i;
        this.modifier = modifierType;
        this.hidden = z;
    }

    @Override
    public Content createContent(DrawableHost drawableHost, LayerHost layerModel) {
        return new ShapeContent(drawableHost, layerModel, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ShapePath{name=");
        sb.append(this.name);
        sb.append(", index=");
        return StringUtils.appendIntAndChar(sb, this.index, '}');
    }
}
