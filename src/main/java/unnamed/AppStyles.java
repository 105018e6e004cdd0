package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** The audio picker's styles, as R.style constants. */
public class AppStyles {
    public static final int AlertDialogStyle = R.style.AlertDialogStyle;
    public static final int ObAudiopicker_AppCompatAlertDialogStyle = R.style.ObAudiopicker_AppCompatAlertDialogStyle;
    public static final int ObAudiopicker_RoundedProgressDialog = R.style.ObAudiopicker_RoundedProgressDialog;
    public static final int Theme_AppCompat_Light_Dialog = R.style.Theme_AppCompat_Light_Dialog;
}
