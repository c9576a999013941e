/*
 * Base for fragments whose items can be selected and then acted on together.
 */
package com.elvivel.instacleanerpro;

import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment{
    protected abstract void performBulkAction();

    protected abstract void applySelection(View view);
}
