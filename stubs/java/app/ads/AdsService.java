// Stand-in for the play-services-ads service that ServiceProvider creates (not in this tree); only the members this project calls.
package app.ads;

public final class AdsService {
}
