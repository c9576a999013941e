/*
 * Checks under Robolectric that AppCompatResources resolves an appcompat colour state list which
 * changes with view state, and loads the app's default avatar drawable, both from resource ids.
 */
package android.support.v7.content.res;

import android.content.Context;

import com.elvivel.instacleanerpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppCompatResourcesTest {
    @Test
    public void returnsAColorStateListAndADrawableById() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AppCompatResources.getColorStateList(context,
                android.support.v7.appcompat.R.color.abc_primary_text_material_dark).isStateful());
        assertNotNull(AppCompatResources.getDrawable(context, R.drawable.avatar_default));
    }
}
