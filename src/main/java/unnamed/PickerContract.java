package unnamed;

/** The photo picker screen, as a FileChooseInterceptor sees it. */
public interface PickerContract {
}
