/*
 * Holds the parameters of one load: source path, requested size, style bits, and the callback to
 * notify.
 */
package ixvelio.puzzle;

class LoadRequest {

    final ImageLoader owner;
    // 每执行一次display 就新建立一个request对象
    int reqWidth;
    int reqHeight;
    LoadCallback callback;
    // request : url + size + style + callback 参数
    String url;
    int style;

    LoadRequest(ImageLoader imageLoader, String url, int reqWidth,
                int reqHeight, int style, LoadCallback callback) {
        super();
        owner = imageLoader;
        this.url = url;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.style = style;
        this.callback = callback;
    }
}
