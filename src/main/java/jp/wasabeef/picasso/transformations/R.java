package jp.wasabeef.picasso.transformations;

/**
 * Helper classes for accessing resources in this library.
 */
public final class R {
  private R() {}

  public static final class attr {
    /**
     * Sets whether the GPUImageView whill show loading when load the image.
     */
    public static final int gpuimage_show_loading = 0x7f0401f5;
    /**
     * Sets which base type to use.
     */
    public static final int gpuimage_surface_type = 0x7f0401f6;

    private attr() {}
  }

  public static final class id {
    public static final int surface_view = 0x7f090221;
    public static final int texture_view = 0x7f090262;

    private id() {}
  }

  public static final class styleable {
    public static final int GPUImageView_gpuimage_show_loading = 0;

    public static final int GPUImageView_gpuimage_surface_type = 1;

    public static final int[] GPUImageView = {
      0x7f0401f5, 0x7f0401f6
    };

    private styleable() {}
  }
}
