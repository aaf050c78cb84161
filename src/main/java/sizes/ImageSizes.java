package sizes;

public final class ImageSizes {
    /**
     * The longest side, in pixels, that a loaded picture is scaled down to.
     */
    public static final int size = 720;
}
