// Stand-in for a DivKit renderer internal used by com.yandex.div.core.dagger.b_2 (no published artifact with this name); only the members this project calls.
package loader;

public interface SvgImageLoader {
}
