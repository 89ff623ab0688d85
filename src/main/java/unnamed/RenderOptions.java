package unnamed;

/** The kind of image a scan is made from: virtual (rendered), point of interest, ultra-high-definition or panorama. */
public enum RenderOptions {
    VIRTUAL, POI, UHD, PANO
}
