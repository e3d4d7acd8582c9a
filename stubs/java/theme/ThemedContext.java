// Stand-in for a DivKit renderer internal used by com.yandex.div.core.dagger.b_2 (no published artifact with this name); only the members this project calls.
package theme;

import android.content.Context;
import android.view.ContextThemeWrapper;

public class ThemedContext extends ContextThemeWrapper {
    public ThemedContext(Context base, int themeId) {
        super(base, themeId);
    }
}
