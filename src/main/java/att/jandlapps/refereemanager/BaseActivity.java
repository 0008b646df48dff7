/*
 * Base activity that only forwards onCreate to AppCompatActivity and adds no behavior of its own.
 */
package att.jandlapps.refereemanager;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
