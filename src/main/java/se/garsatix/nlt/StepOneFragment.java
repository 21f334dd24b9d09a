/*
 * Shows a fixed screen with no state or listeners, built only from the step-one layout.
 */
package se.garsatix.nlt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class StepOneFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Passing false keeps inflate from adding the view to container, because the fragment
        // manager attaches it.
        View view = inflater.inflate(R.layout.fragment_step_one, container, false);
        return view;
    }
}
