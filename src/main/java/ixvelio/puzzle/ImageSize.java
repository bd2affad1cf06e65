/*
 * Full-size width and height of an image, as read by the bounds-only decode.
 */
package ixvelio.puzzle;

class ImageSize {
    
    final ImageLoader owner;
    
    int width;
    
    int height;

    public ImageSize(ImageLoader imageLoader, int width, int height) {
        super();
        owner = imageLoader;
        this.width = width;
        this.height = height;
    }
}
