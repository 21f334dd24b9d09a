package se.garsatix.nlt;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base class of the app's activities.
 */
public class ADPBaseActivity extends AppCompatActivity {
}
