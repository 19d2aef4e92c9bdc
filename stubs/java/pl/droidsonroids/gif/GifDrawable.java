// Stand-in for android-gif-drawable's GifDrawable: decodes every frame with javax.imageio and plays
// them at the GIF's own frame delays.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

public class GifDrawable extends Drawable implements Animatable, Runnable {
    private final List<int[]> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int width;
    private int height;
    private int index;
    private Bitmap current;
    /**
     * Starts false, so nothing animates until start() is called; the library's GifDrawable plays
     * from creation without a start() call.
     */
    private boolean running;
    private boolean recycled;

    public GifDrawable(byte[] bytes) throws IOException {
        ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes));
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try {
            reader.setInput(in);
            int count = reader.getNumImages(true);
            if (count < 1) {
                throw new IOException("no frames");
            }
            width = reader.getWidth(0);
            height = reader.getHeight(0);
            Node screen = child(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"), "LogicalScreenDescriptor");
            if (screen != null) {
                width = Integer.parseInt(attr(screen, "logicalScreenWidth", String.valueOf(width)));
                height = Integer.parseInt(attr(screen, "logicalScreenHeight", String.valueOf(height)));
            }
            // Each frame is drawn over the previous one at its own offset.
            BufferedImage canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            for (int i = 0; i < count; i++) {
                BufferedImage frame = reader.read(i);
                IIOMetadata metadata = reader.getImageMetadata(i);
                Node tree = metadata.getAsTree("javax_imageio_gif_image_1.0");
                Node descriptor = child(tree, "ImageDescriptor");
                Node control = child(tree, "GraphicControlExtension");
                int left = Integer.parseInt(attr(descriptor, "imageLeftPosition", "0"));
                int top = Integer.parseInt(attr(descriptor, "imageTopPosition", "0"));
                // Every frame is painted over the accumulated canvas whatever its disposal method;
                // the library honours disposal, so frames that restore to background or to the
                // previous frame look different here.
                canvas.getGraphics().drawImage(frame, left, top, null);
                frames.add(canvas.getRGB(0, 0, width, height, null, 0, width));
                int delay = Integer.parseInt(attr(control, "delayTime", "10")) * 10;
                delays.add(delay > 0 ? delay : 100);
            }
        } finally {
            reader.dispose();
            in.close();
        }
    }

    private static Node child(Node node, String name) {
        for (Node c = node == null ? null : node.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (name.equals(c.getNodeName())) {
                return c;
            }
        }
        return null;
    }

    private static String attr(Node node, String name, String fallback) {
        Node value = node == null ? null : node.getAttributes().getNamedItem(name);
        return value == null ? fallback : value.getNodeValue();
    }

    public Bitmap getCurrentFrame() {
        if (current == null) {
            current = Bitmap.createBitmap(frames.get(index), width, height, Bitmap.Config.ARGB_8888);
        }
        return current;
    }

    public void recycle() {
        stop();
        recycled = true;
        frames.clear();
        current = null;
    }

    public void pause() {
        stop();
    }

    @Override
    public void start() {
        if (!running && !recycled && frames.size() > 1) {
            running = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + delays.get(index));
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        // Wraps around forever, unlike the library, which stops after the GIF's loop count when
        // one is set.
        index = (index + 1) % frames.size();
        current = null;
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + delays.get(index));
    }

    @Override
    public void draw(Canvas canvas) {
        if (!recycled) {
            canvas.drawBitmap(getCurrentFrame(), null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
