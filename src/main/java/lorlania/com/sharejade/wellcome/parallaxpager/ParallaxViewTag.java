/*
 * Plain data holder of six float fields and one int index, with no methods.
 */
package lorlania.com.sharejade.wellcome.parallaxpager;

public class ParallaxViewTag {
    protected float xIn;
    protected float xOut;
    protected float yIn;
    protected float yOut;
    protected float alphaIn;
    protected float alphaOut;
    protected int index;
}
