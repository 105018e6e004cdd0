package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Base of a screen that names its layout in getLayoutId(); onCreate sets it as the content view. */
public abstract class BaseActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass can find its views only after super.onCreate has set this layout.
        setContentView(getLayoutId());
    }

    public abstract int getLayoutId();
}
