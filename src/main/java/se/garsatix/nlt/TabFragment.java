/*
 * Base for tab screens that keep a name and must implement display, hide and refresh calls.
 */
package se.garsatix.nlt;

import androidx.fragment.app.Fragment;

public abstract class TabFragment extends Fragment {
    public String name;

    public TabFragment(String name) {
        this.name = name;
    }

    public abstract void willBeDisplayed();
    public abstract void willBeHidden();
    public abstract void refresh();
}
