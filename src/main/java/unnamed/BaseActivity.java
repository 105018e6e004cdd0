package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the app's screens: an AppCompatActivity whose onCreate lets a screen set up its layout in setupLayout(). */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which AppCompat needs before a layout is set.
        setupLayout();
    }

    /** Sets up the screen's layout; screens that build it in their own onCreate leave it empty. */
    public void setupLayout() {
    }
}
