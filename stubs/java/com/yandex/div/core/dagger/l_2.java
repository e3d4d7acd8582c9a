// Stand-in for a DivKit renderer internal used by com.yandex.div.core.dagger.b_2 (no published artifact with this name); only the members this project calls.
package com.yandex.div.core.dagger;

// An optional value: c = of, a = empty, b().d() = the value (null when empty).
public final class l_2 {
    private final Object value;

    private l_2(Object value) {
        this.value = value;
    }

    public static l_2 c(Object value) {
        return new l_2(value);
    }

    public static l_2 a() {
        return new l_2(null);
    }

    public l_2 b() {
        return this;
    }

    public Object d() {
        return value;
    }
}
