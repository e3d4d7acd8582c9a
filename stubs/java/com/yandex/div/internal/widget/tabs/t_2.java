// Stand-in for a DivKit renderer internal used by com.yandex.div.core.dagger.b_2 (no published artifact with this name); only the members this project calls.
package com.yandex.div.internal.widget.tabs;

import tabs.TabsContext;

public class t_2 {
    public t_2(TabsContext context) {
    }
}
