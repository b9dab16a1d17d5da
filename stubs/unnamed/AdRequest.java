/*
 * Stand-in for an ad request of the ad library; it carries nothing.
 */
package unnamed;

public class AdRequest {

    public static class AdRequestBuilder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
