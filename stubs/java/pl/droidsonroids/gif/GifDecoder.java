// Stand-in for android-gif-drawable's GifDecoder: reads the GIF's logical screen size.
package pl.droidsonroids.gif;

import java.io.IOException;

public class GifDecoder {
    private final int width;
    private final int height;

    public GifDecoder(InputSource inputSource) throws IOException {
        byte[] data = inputSource.read();
        if (data.length < 10 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            throw new IOException("not a GIF");
        }
        // The logical screen width and height follow the 6-byte signature, little endian.
        width = (data[6] & 0xff) | (data[7] & 0xff) << 8;
        height = (data[8] & 0xff) | (data[9] & 0xff) << 8;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void recycle() {
    }
}
