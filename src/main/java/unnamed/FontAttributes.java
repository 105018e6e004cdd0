package unnamed;

public class FontAttributes {
    /**
     * Keys are passed in the order fFamily, fName, fStyle, ascent.
     */
    public static final FieldReader.FieldDescriptorBuilder FONT_ATTRIBUTE_KEYS = ((FieldReader.FieldDescriptorBuilder) null).create("fFamily", "fName", "fStyle", "ascent");
}
