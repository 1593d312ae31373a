package com.ibm.wca.common.ui;

/**
 * <p>Anchor for the images of the com.ibm.wca.common.ui package: ImageLoader.loadIcon(String)
 * resolves image names against this class</p>
 */
public class ImageResource
{
}
