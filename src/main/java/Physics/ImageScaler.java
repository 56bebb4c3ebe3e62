package Physics;

import javax.microedition.lcdui.Image;

public final class ImageScaler
{
    /**
     * The bottom-right button that leads to the menu. GameCanvas sets it from press.png.
     */
    public static Image cornerButtonImage;

    /**
     * Nearest-neighbour scaling of any image to exactly w x h, keeping alpha.
     */
    public static Image scale(Image src, int w, int h)
    {
        int srcW = src.getWidth();
        int srcH = src.getHeight();
        int[] in = new int[srcW * srcH];
        src.getRGB(in, 0, srcW, 0, 0, srcW, srcH);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++)
        {
            int row = (y * srcH / h) * srcW;
            for (int x = 0; x < w; x++)
            {
                out[y * w + x] = in[row + x * srcW / w];
            }
        }
        return Image.createRGBImage(out, w, h, true);
    }
}
