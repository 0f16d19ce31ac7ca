/*
 * Keeps a single AWT Image as a canvas that every operation replaces with a new one, so it can be
 * layered, drawn on, scaled, cropped and written out. Layering methods place a second image at an
 * offset on a canvas grown to fit both. The Xor, Or and And variants then recombine the
 * overlapping region channel by channel. Nearly every step waits on a MediaTracker until the
 * images involved have loaded, and gives the shared frame a native peer so createImage can make an
 * off-screen buffer. The result can be returned as an Image or passed to GifEncoder for a stream
 * or file, optionally cropped or with a transparent colour.
 */
package calrilin.core.image;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MyImage {

    /**
     * The main image
     */
    private Image baseImage = null;

    /**
     * The frame used by the graphics context
     */
    private Frame frame = null;

    /**
     * The graphics context
     */
    private Graphics graphics = null;

    /**
     * Size of the image loaded by the path constructor
     */
    public int height = 0;
    
    public int width = 0;

    /**
     * The font used by the graphics context
     */
    private Font font = null;

    /**
     * The text-color used by the graphics context
     */
    private Color color = Color.red;


    
   	/** 图片存放的文件夹目录 */
	public String contentpath = "";


	/**
	 * Starts with no image, so the first add call adopts its argument as the base.
	 */
	public MyImage() {
        init();
    }

    /**
     * Wraps the given image as the base without waiting for it to load; waiting happens in the
     * first operation that uses it.
     */
    public MyImage(Image img) {
        baseImage = img;
        init();
    }

    /**
     * When os.name begins with HP-UX this returns before anything is created, so frame and font
     * stay null; otherwise it builds the peerless frame and the default font.
     */
    void init() {
    	if (System.getProperty("os.name").toUpperCase().startsWith("HP-UX")) return ;
		
        frame = new Frame();
        font = new Font("serif", Font.PLAIN, 20);
    }


    /**
     * Loads the file through the Toolkit and blocks until it has loaded, so width and height can
     * be read at once. On HP-UX it returns before init and leaves every field at its default.
     */
    public MyImage(String img) {
    	if (System.getProperty("os.name").toUpperCase().startsWith("HP-UX")) return ;
		
    	init();
        String img_path = img;
        baseImage = Toolkit.getDefaultToolkit().getImage(img);
        // The peer exists only while the image loads and its size is read; it is removed again at
        // the end.
        frame.addNotify();
        MediaTracker mt = new MediaTracker(frame);
        mt.addImage(baseImage, 0);
        try {
            // If the wait is interrupted, the message is printed and the sizes are read anyway, so
            // they may be -1 when loading had not finished.
            mt.waitForAll();
        } catch (InterruptedException e) {
            System.out.print(e.getMessage());
        }
        width = baseImage.getWidth(frame);
        height = baseImage.getHeight(frame);
        frame.removeNotify();
    }

    /**
     * After this the next add call adopts its argument as the base, just as on a fresh instance.
     */
    public void clearImage() {
    	baseImage = null;
    }
   
    
    /**
     * add another image
     * @param img Image
     */
    public void addImage(Image img) {
	// An empty base simply takes the new image, without waiting for it and without copying it onto
	// a new canvas.
	if (baseImage == null) 
	{
		baseImage = img;
		}
	else
	{
    
        Image image1 = null;
        Image image2 = null;
        frame.addNotify();

        image1 = img;
        image2 = baseImage;

        // Both images are tracked under IDs 0 and 1, and waitForAll blocks until both are done, so
        // the widths and heights read below are known.
        MediaTracker mt = new MediaTracker(frame);
        mt.addImage(image1, 0);
        mt.addImage(image2, 1);
        try {
            mt.waitForAll();
        } catch (InterruptedException e) {
            System.out.print(e.getMessage());
        }

        int w1 = image1.getWidth(frame);
        int h1 = image1.getHeight(frame);
        int w2 = image2.getWidth(frame);
        int h2 = image2.getHeight(frame);

        // The canvas is the larger of each dimension. For example, a 100x50 base and an 80x70
        // image give a 100x70 canvas.
        int w = (w1 >= w2) ? w1 : w2;
        int h = (h1 >= h2) ? h1 : h2;
        

        baseImage = frame.createImage(w, h);
        graphics = baseImage.getGraphics();
        // The new image is drawn first and the old base on top of it, both at the origin, so
        // wherever the base is opaque it covers the added image.
        graphics.drawImage(image1, 0, 0, frame);
        graphics.drawImage(image2, 0, 0, frame);

        frame.removeNotify();
        if (graphics != null)
            graphics.dispose();

	    }



    }



    /**
     * add another image
     * @param img String
     */
    public void addImage(String img) {
        // Toolkit.getImage returns an image that loads lazily. The wait happens inside
        // addImage(Image), except when the base is empty and the image is adopted unloaded.
        Image midimage = null;
        String image_path = img;
	midimage = Toolkit.getDefaultToolkit().getImage(image_path);

	if (baseImage == null) 
	{
		baseImage = midimage;
		}
	else
	{
	addImage(midimage);
		}


    }



    
    /**
     * add another image
     * @param img Image
     */
    public void addImage(int x,int y,Image img) {
    
    // Places img with its top-left corner at (x,y) over the current base, which stays at the
    // origin, and grows the canvas to fit both. An empty base is treated as 0x0, so the canvas
    // then becomes x+w2 by y+h2 with the area left of and above the image left blank.
    Image image1 = null;
    Image image2 = null;

    frame.addNotify();

    image1 = baseImage;
    image2 = img;

    MediaTracker mt = new MediaTracker(frame);
    // A null base is handed to the tracker as well; the null checks below keep it from being
    // measured or drawn.
    mt.addImage(image1, 0);
    mt.addImage(image2, 1);
    try {
        mt.waitForAll();
    } catch (InterruptedException e) {
        System.out.print(e.getMessage());
    }

    int w1;
    int h1;
    if(image1 ==null)
    {
     w1 = 0;
     h1 = 0;
    }
    else
    {
    w1 = image1.getWidth(frame);
    h1 = image1.getHeight(frame);
    }
    int w2 = image2.getWidth(frame);
    int h2 = image2.getHeight(frame);
    // Image.getWidth and getHeight return -1 when the size is still unknown, for example if
    // loading failed. In that case the base is left unchanged and only the peer is released.
    if (w2 < 0 || h2 < 0)
    {
    	frame.removeNotify();
    	return;
    }

    // For example, a 100x50 base with a 40x30 image at (80,10) gives w = max(100, 120) = 120 and h
    // = max(50, 40) = 50.
    int w = (w1 >= (x+w2)) ? w1 : (x+w2);
    int h = (h1 >= (y+h2)) ? h1 : (y+h2);
    Image midimage = frame.createImage(w, h);
    graphics = midimage.getGraphics();
    if(image1!=null)
    {
    // Here the base is drawn first and the new image on top, which is the reverse of the order in
    // addImage(Image).
    graphics.drawImage(image1, 0, 0, frame);
    graphics.drawImage(image2, x, y, frame);
	}else
	{
	graphics.drawImage(image2, x, y, frame);
	}    
    baseImage = midimage;
    frame.removeNotify();
    if (graphics != null)
        graphics.dispose();
   }



    
    /**
     * add another image
     * @param img String
     */
    public void addImage(int x,int y,String img) {
        // Path variant; loading is started lazily and waited for in addImage(int,int,Image).
        String image_path = img;
        Image midimage = null;
        midimage = Toolkit.getDefaultToolkit().getImage(image_path);
	addImage(x,y,midimage);
    }


    


    /**
     * Returns the current base itself, or null when it is empty; later operations replace the
     * field rather than change this image.
     */
    public Image out() {
      return baseImage;

    }

    /**
     * add another image
     * @param img String
     */
    public void addImageXor(String img) {

        Image midimage = null;

        String image_path = img;

       	// Loads lazily and delegates to addImageXor(Image), which waits for the image to load.
       	midimage = Toolkit.getDefaultToolkit().getImage(image_path);
	addImageXor(midimage);
   }

    /**
     * add another image
     * @param img Image
     */
    public void addImageXor(Image img) {

    // Puts img over the base at the origin, then replaces the overlapping area with the
    // per-channel XOR of base and img pixels. Outside the overlap the base and img show as drawn.
    // An empty base just adopts img.
    Image image1 = null;
    Image image2 = null;

    image1 = baseImage;
    image2 = img;

    if (image1 == null) 
	{
		baseImage = img;
		return;
		}


    frame.addNotify();

    MediaTracker mt = new MediaTracker(frame);
    mt.addImage(image1, 0);
    mt.addImage(image2, 1);
    try {
        mt.waitForAll();
    } catch (InterruptedException e) {
        System.out.print(e.getMessage());
    }


	// The offset is fixed at the origin, so this behaves like the positioned variant called with x
	// = y = 0.
	int x = 0;
	int y = 0;
    int w1 = image1.getWidth(frame);
    int h1 = image1.getHeight(frame);
    int w2 = image2.getWidth(frame);
    int h2 = image2.getHeight(frame);

    int w = (w1 >= (x+w2)) ? w1 : (x+w2);
    int h = (h1 >= (y+h2)) ? h1 : (y+h2);
    Image midimage = frame.createImage(w, h);
    graphics = midimage.getGraphics();
    // Both images are first drawn normally. The overlap is painted over again further down once
    // the combined pixels exist.
    graphics.drawImage(image1, 0, 0, frame);
    graphics.drawImage(image2, x, y, frame);

    Image newbimage = null;
    int[] overlap = new int[2];
    overlap[0] = 0;
    overlap[1] = 0;

    // overlapSize writes the overlap width and height into the array and returns false when img
    // lies wholly outside the base. In that case the plain layering is kept.
    boolean overlaps = overlapSize(x,y,w1,h1,w2,h2,overlap);
    if(overlaps==false)
    {
    	baseImage = midimage;
    	frame.removeNotify();
    	if (graphics != null)
        graphics.dispose();
    	return;
    }
    int wb = overlap[0];
    int hb = overlap[1];

    int[] pixel1 = new int[wb * hb];
    int[] pixel2 = new int[wb * hb];
    int[] pixel3 = new int[wb * hb];
    try {
        // Base pixels are taken from (x,y) and img pixels from (0,0), so index i in both arrays
        // refers to the same canvas position. Both grabs use the default RGB model and rows wb
        // pixels wide.
        PixelGrabber pg = new PixelGrabber(image1, x, y, wb, hb, pixel1, 0, wb);
        pg.grabPixels();
       pg = new PixelGrabber(image2, 0, 0, wb, hb, pixel2, 0, wb);
        pg.grabPixels();
    } catch (InterruptedException e) {
        System.out.print(e.getMessage());
    }
    // Each channel is XORed on its own. For example, a red of 0xF0 in the base and 0x0F in img
    // gives 0xFF, and two equal channels give 0.
    for(int i = 0;i<wb*hb;i++)
    {
    	int p1 = pixel1[i];
    	int p2 = pixel2[i];
    	int red = ((p1 & 0x00ff0000) >> 16) ^  ((p2 & 0x00ff0000) >> 16);
    	int green =((p1&0x0000ff00)>>8)^  ((p2 & 0x0000ff00) >> 8);
    	int blue =(p1&0x000000ff)^  (p2&0x000000ff);
  		// Alpha is forced to 0xff, so the combined area is fully opaque whatever the transparency
  		// of either source.
  		int newpixel = (0xff<<24)|(red << 16)|(green << 8)|(blue);
  		pixel3[i] = newpixel;
    }

    // A second frame with a peer builds an image from the pixel array. It is tracked under ID 3 on
    // the first tracker, and waitForID(3) waits for that image alone.
    Frame frame2 = new Frame();
    frame2.addNotify();
    newbimage = frame2.createImage(new MemoryImageSource(wb, hb, pixel3, 0, wb));
    try {
        mt.addImage(newbimage, 3);
        mt.waitForID(3);
    } catch (InterruptedException e) {
       System.out.print(e.getMessage());
    }


    // Painting the combined block at (x,y) covers the overlap that was drawn normally above.
    graphics.drawImage(newbimage, x, y, frame);
    
    baseImage = midimage;
    // Both peers are released before the graphics are disposed.
    frame.removeNotify();
    frame2.removeNotify();
    if (graphics != null)
        graphics.dispose();

	}
    

    /**
     * add another image
     * @param img String
     */
    public void addImageXor(int x,int y,String img) {

        Image midimage = null;

        String image_path = img;

       	midimage = Toolkit.getDefaultToolkit().getImage(image_path);
	// Loads lazily and delegates to the positioned XOR variant, which waits for loading.
	addImageXor(x,y,midimage);
   }




    /**
     * add another image
     * @param img Image
     */
    public void addImageXor(int x,int y,Image img) {

    // Same steps as addImageXor(Image), but with img placed at (x,y). With an empty base it defers
    // to addImage(int,int,Image), so the canvas keeps a blank margin before the offset.
    Image image1 = null;
    Image image2 = null;

    image1 = baseImage;
    image2 = img;

    if (image1 == null) 
	{
		addImage(x,y,image2);
		return;
		}


    frame.addNotify();

    MediaTracker mt = new MediaTracker(frame);
    mt.addImage(image1, 0);
    mt.addImage(image2, 1);
    try {
        mt.waitForAll();
    } catch (InterruptedException e) {
        System.out.print(e.getMessage());
    }


    int w1 = image1.getWidth(frame);
    int h1 = image1.getHeight(frame);

    int w2 = image2.getWidth(frame);
    int h2 = image2.getHeight(frame);

    // The canvas grows to reach x+w2 and y+h2 when img extends beyond the base. For example, x =
    // 30, w2 = 90 and w1 = 100 give w = 120.
    int w = (w1 >= (x+w2)) ? w1 : (x+w2);
    int h = (h1 >= (y+h2)) ? h1 : (y+h2);
    Image midimage = frame.createImage(w, h);
    graphics = midimage.getGraphics();
    graphics.drawImage(image1, 0, 0, frame);
    graphics.drawImage(image2, x,y, frame);

    Image newbimage = null;
    
    int[] overlap = new int[2];
    overlap[0] = 0;
    overlap[1] = 0;

    boolean overlaps = overlapSize(x,y,w1,h1,w2,h2,overlap);
    if(overlaps==false)
    {
    	baseImage = midimage;
    	frame.removeNotify();
    	if (graphics != null)
        graphics.dispose();
    	return;
    }
    int wb = overlap[0];
    int hb = overlap[1];

    int[] pixel1 = new int[wb * hb];
    int[] pixel2 = new int[wb * hb];
    int[] pixel3 = new int[wb * hb];
    try {
        PixelGrabber pg = new PixelGrabber(image1, x, y, wb, hb, pixel1, 0, wb);
        pg.grabPixels();
       pg = new PixelGrabber(image2, 0, 0, wb, hb, pixel2, 0, wb);
        pg.grabPixels();
    } catch (InterruptedException e) {
        System.out.print(e.getMessage());
    }
    
    // XOR per channel over the wb*hb overlap only, using the same pixel layout as the grabs above.
    for(int i = 0;i<wb*hb;i++)
    {
    	int p1 = pixel1[i];
    	int p2 = pixel2[i];
    	int red = ((p1 & 0x00ff0000) >> 16) ^  ((p2 & 0x00ff0000) >> 16);
    	int green =((p1&0x0000ff00)>>8)^  ((p2 & 0x0000ff00) >> 8);
    	int blue =(p1&0x000000ff)^  (p2&0x000000ff);
  		int newpixel = (0xff<<24)|(red << 16)|(green << 8)|(blue);
  		pixel3[i] = newpixel;
    }

    Frame frame2 = new Frame();
    frame2.addNotify();
    newbimage = frame2.createImage(new MemoryImageSource(wb, hb, pixel3, 0, wb));
    try {
        mt.addImage(newbimage, 3);
        mt.waitForID(3);
    } catch (InterruptedException e) {
       System.out.print(e.getMessage());
    }


    graphics.drawImage(newbimage, x, y, frame);
    
    baseImage = midimage;
    frame.removeNotify();
    frame2.removeNotify();
    if (graphics != null)
        graphics.dispose();

	}




	    /**
     * add another image
     * @param img String
     */
    public void addImageOr(String img) {

        Image midimage = null;

        String image_path = img;

       	midimage = Toolkit.getDefaultToolkit().getImage(image_path);
	// Loads lazily and delegates to addImageOr(Image), which waits for loading.
	addImageOr(midimage);
   }




    /**
     * add another image
     * @param img String
     */
    public void addImageOr(int x,int y,String img) {

        Image midimage = null;

        String image_path = img;

       	midimage = Toolkit.getDefaultToolkit().getImage(image_path);
	// Loads lazily and delegates to the positioned OR variant.
	addImageOr(x,y,midimage);
   }




    /**
     * add another image
     * @param img Image
     */
    public void addImageOr(int x,int y,Image img) {

    // Layers img at (x,y) and replaces the overlap with the per-channel OR of base and img. An
    // empty base defers to addImage(int,int,Image).
    Image image1 = null;
    Image image2 = null;

    image1 = baseImage;
    image2 = img;

    if (image1 == null) 
	{
		addImage(x,y,image2);
		return;
		}


    frame.addNotify();

    MediaTracker mt = new MediaTracker(frame);
    mt.addImage(image1, 0);
    mt.addImage(image2, 1);
    try {
        mt.waitForAll();
    } catch (InterruptedException e) {
        System.out.print(e.getMessage());
    }


    int w1 = image1.getWidth(frame);
    int h1 = image1.getHeight(frame);

    int w2 = image2.getWidth(frame);
    int h2 = image2.getHeight(frame);

    int w = (w1 >= (x+w2)) ? w1 : (x+w2);
    int h = (h1 >= (y+h2)) ? h1 : (y+h2);
    Image midimage = frame.createImage(w, h);
    graphics = midimage.getGraphics();
    graphics.drawImage(image1, 0, 0, frame);
    graphics.drawImage(image2, x,y, frame);

    Image newbimage = null;
    int[] overlap = new int[2];
    overlap[0] = 0;
    overlap[1] = 0;

    boolean overlaps = overlapSize(x,y,w1,h1,w2,h2,overlap);
    if(overlaps==false)
    {
    	baseImage = midimage;
    	frame.removeNotify();
    	if (graphics != null)
        graphics.dispose();
    	return;
    }
    int wb = overlap[0];
    int hb = overlap[1];

    int[] pixel1 = new int[wb * hb];
    int[] pixel2 = new int[wb * hb];
    int[] pixel3 = new int[wb * hb];
    try {
        PixelGrabber pg = new PixelGrabber(image1, x, y, wb, hb, pixel1, 0, wb);
        pg.grabPixels();
       pg = new PixelGrabber(image2, 0, 0, wb, hb, pixel2, 0, wb);
        pg.grabPixels();
    } catch (InterruptedException e) {
        System.out.print(e.getMessage());
    }
    
    // OR keeps every bit set in either source. For example, reds of 0x12 and 0x30 give 0x32, so
    // the overlap never gets darker than either image.
    for(int i = 0;i<wb*hb;i++)
    {
    	int p1 = pixel1[i];
    	int p2 = pixel2[i];
    	int red = ((p1 & 0x00ff0000) >> 16) | ((p2 & 0x00ff0000) >> 16);
    	int green =((p1&0x0000ff00)>>8)| ((p2 & 0x0000ff00) >> 8);
    	int blue =(p1&0x000000ff)| (p2&0x000000ff);
  		int newpixel = (0xff<<24)|(red << 16)|(green << 8)|(blue);
  		pixel3[i] = newpixel;
    }

    Frame frame2 = new Frame();
    frame2.addNotify();
    newbimage = frame2.createImage(new MemoryImageSource(wb, hb, pixel3, 0, wb));
    try {
        mt.addImage(newbimage, 3);
        mt.waitForID(3);
    } catch (InterruptedException e) {
       System.out.print(e.getMessage());
    }


    graphics.drawImage(newbimage, x, y, frame);
    
    baseImage = midimage;
    frame.removeNotify();
    frame2.removeNotify();
    if (graphics != null)
        graphics.dispose();

	}




    /**
     * add another image
     * @param img Image
     */
    public void addImageOr(Image img) {

    // Same as the positioned OR variant with the offset fixed at the origin. An empty base adopts
    // img directly, unloaded.
    Image image1 = null;
    Image image2 = null;

    image1 = baseImage;
    image2 = img;

    if (image1 == null) 
	{
		baseImage = img;
		return;
		}


    frame.addNotify();

    MediaTracker mt = new MediaTracker(frame);
    mt.addImage(image1, 0);
    mt.addImage(image2, 1);
    try {
        mt.waitForAll();
    } catch (InterruptedException e) {
        System.out.print(e.getMessage());
    }


	int x = 0;
	int y = 0;
    int w1 = image1.getWidth(frame);
    int h1 = image1.getHeight(frame);

    int w2 = image2.getWidth(frame);
    int h2 = image2.getHeight(frame);

    int w = (w1 >= (x+w2)) ? w1 : (x+w2);
    int h = (h1 >= (y+h2)) ? h1 : (y+h2);
    Image midimage = frame.createImage(w, h);
    graphics = midimage.getGraphics();
    graphics.drawImage(image1, 0, 0, frame);
    graphics.drawImage(image2, x, y, frame);

    Image newbimage = null;
    
    int[] overlap = new int[2];
    overlap[0] = 0;
    overlap[1] = 0;

    boolean overlaps = overlapSize(x,y,w1,h1,w2,h2,overlap);
    if(overlaps==false)
    {
    	baseImage = midimage;
    	frame.removeNotify();
    	if (graphics != null)
        graphics.dispose();
    	return;
    }
    int wb = overlap[0];
    int hb = overlap[1];

    int[] pixel1 = new int[wb * hb];
    int[] pixel2 = new int[wb * hb];
    int[] pixel3 = new int[wb * hb];
    try {
        PixelGrabber pg = new PixelGrabber(image1, x, y, wb, hb, pixel1, 0, wb);
        pg.grabPixels();
       pg = new PixelGrabber(image2, 0, 0, wb, hb, pixel2, 0, wb);
        pg.grabPixels();
    } catch (InterruptedException e) {
        System.out.print(e.getMessage());
    }
    
    for(int i = 0;i<wb*hb;i++)
    {
    	int p1 = pixel1[i];
    	int p2 = pixel2[i];
    	// Channel-wise OR, packed with an opaque alpha as in the other combining methods.
    	int red = ((p1 & 0x00ff0000) >> 16) | ((p2 & 0x00ff0000) >> 16);
    	int green =((p1&0x0000ff00)>>8)| ((p2 & 0x0000ff00) >> 8);
    	int blue =(p1&0x000000ff)| (p2&0x000000ff);
  		int newpixel = (0xff<<24)|(red << 16)|(green << 8)|(blue);
  		pixel3[i] = newpixel;
    }

    Frame frame2 = new Frame();
    frame2.addNotify();
    newbimage = frame2.createImage(new MemoryImageSource(wb, hb, pixel3, 0, wb));
    try {
        mt.addImage(newbimage, 3);
        mt.waitForID(3);
    } catch (InterruptedException e) {
       System.out.print(e.getMessage());
    }


    graphics.drawImage(newbimage, x, y, frame);
    
    baseImage = midimage;
    frame.removeNotify();
    frame2.removeNotify();
    if (graphics != null)
        graphics.dispose();

	}




    /**
     * Loads lazily and delegates to addImageAnd(Image).
     */
    public void addImageAnd(String img) {

        Image midimage = null;

        String image_path = img;

       	midimage = Toolkit.getDefaultToolkit().getImage(image_path);
	addImageAnd(midimage);
   }




    /**
     * Loads lazily and delegates to the positioned AND variant.
     */
    public void addImageAnd(int x,int y,String img) {

        Image midimage = null;

        String image_path = img;

       	midimage = Toolkit.getDefaultToolkit().getImage(image_path);
	addImageAnd(x,y,midimage);
   }




    public void addImageAnd(int x,int y,Image img) {

    // Layers img at (x,y) and replaces the overlap with the per-channel AND of base and img. An
    // empty base defers to addImage(int,int,Image).
    Image image1 = null;
    Image image2 = null;

    image1 = baseImage;
    image2 = img;

    if (image1 == null) 
	{
		addImage(x,y,image2);
		return;
		}


    frame.addNotify();

    MediaTracker mt = new MediaTracker(frame);
    mt.addImage(image1, 0);
    mt.addImage(image2, 1);
    try {
        mt.waitForAll();
    } catch (InterruptedException e) {
        System.out.print(e.getMessage());
    }


    int w1 = image1.getWidth(frame);
    int h1 = image1.getHeight(frame);

    int w2 = image2.getWidth(frame);
    int h2 = image2.getHeight(frame);

    int w = (w1 >= (x+w2)) ? w1 : (x+w2);
    int h = (h1 >= (y+h2)) ? h1 : (y+h2);
    Image midimage = frame.createImage(w, h);
    graphics = midimage.getGraphics();
    graphics.drawImage(image1, 0, 0, frame);
    graphics.drawImage(image2, x, y, frame);

    Image newbimage = null;
    
    int[] overlap = new int[2];
    overlap[0] = 0;
    overlap[1] = 0;

    boolean overlaps = overlapSize(x,y,w1,h1,w2,h2,overlap);
    if(overlaps==false)
    {
    	baseImage = midimage;
    	frame.removeNotify();
    	if (graphics != null)
        graphics.dispose();
    	return;
    }
    int wb = overlap[0];
    int hb = overlap[1];

    int[] pixel1 = new int[wb * hb];
    int[] pixel2 = new int[wb * hb];
    int[] pixel3 = new int[wb * hb];
    try {
        PixelGrabber pg = new PixelGrabber(image1, x, y, wb, hb, pixel1, 0, wb);
        pg.grabPixels();
       pg = new PixelGrabber(image2, 0, 0, wb, hb, pixel2, 0, wb);
        pg.grabPixels();
    } catch (InterruptedException e) {
        System.out.print(e.getMessage());
    }
    
    for(int i = 0;i<wb*hb;i++)
    {
    	int p1 = pixel1[i];
    	int p2 = pixel2[i];
    	// AND keeps only bits set in both sources. For example, reds of 0xF0 and 0x3C give 0x30,
    	// and any channel that is zero in either image becomes zero.
    	int red = ((p1 & 0x00ff0000) >> 16) & ((p2 & 0x00ff0000) >> 16);
    	int green =((p1&0x0000ff00)>>8)& ((p2 & 0x0000ff00) >> 8);
    	int blue =(p1&0x000000ff)& (p2&0x000000ff);
  		int newpixel = (0xff<<24)|(red << 16)|(green << 8)|(blue);
  		pixel3[i] = newpixel;
    }

    Frame frame2 = new Frame();
    frame2.addNotify();
    newbimage = frame2.createImage(new MemoryImageSource(wb, hb, pixel3, 0, wb));
    try {
        mt.addImage(newbimage, 3);
        mt.waitForID(3);
    } catch (InterruptedException e) {
       System.out.print(e.getMessage());
    }


    graphics.drawImage(newbimage, x, y, frame);
    
    baseImage = midimage;
    frame.removeNotify();
    frame2.removeNotify();
    if (graphics != null)
        graphics.dispose();

	}




    public void addImageAnd(Image img) {

    // Same as the positioned AND variant with the offset at the origin. An empty base adopts img
    // directly.
    Image image1 = null;
    Image image2 = null;

    image1 = baseImage;
    image2 = img;

    if (image1 == null) 
	{
		baseImage = img;
		return;
		}


    frame.addNotify();

    MediaTracker mt = new MediaTracker(frame);
    mt.addImage(image1, 0);
    mt.addImage(image2, 1);
    try {
        mt.waitForAll();
    } catch (InterruptedException e) {
        System.out.print(e.getMessage());
    }


	int x = 0;
	int y = 0;
    int w1 = image1.getWidth(frame);
    int h1 = image1.getHeight(frame);

    int w2 = image2.getWidth(frame);
    int h2 = image2.getHeight(frame);

    int w = (w1 >= (x+w2)) ? w1 : (x+w2);
    int h = (h1 >= (y+h2)) ? h1 : (y+h2);
    Image midimage = frame.createImage(w, h);
    graphics = midimage.getGraphics();
    graphics.drawImage(image1, 0, 0, frame);
    graphics.drawImage(image2, x, y, frame);

    Image newbimage = null;
    
    int[] overlap = new int[2];
    overlap[0] = 0;
    overlap[1] = 0;

    boolean overlaps = overlapSize(x,y,w1,h1,w2,h2,overlap);
    if(overlaps==false)
    {
    	baseImage = midimage;
    	frame.removeNotify();
    	if (graphics != null)
        graphics.dispose();
    	return;
    }
    int wb = overlap[0];
    int hb = overlap[1];

    int[] pixel1 = new int[wb * hb];
    int[] pixel2 = new int[wb * hb];
    int[] pixel3 = new int[wb * hb];
    try {
        PixelGrabber pg = new PixelGrabber(image1, x, y, wb, hb, pixel1, 0, wb);
        pg.grabPixels();
       pg = new PixelGrabber(image2, 0, 0, wb, hb, pixel2, 0, wb);
        pg.grabPixels();
    } catch (InterruptedException e) {
        System.out.print(e.getMessage());
    }
    
    for(int i = 0;i<wb*hb;i++)
    {
    	int p1 = pixel1[i];
    	int p2 = pixel2[i];
    	// Channel-wise AND, packed with an opaque alpha as in the other combining methods.
    	int red = ((p1 & 0x00ff0000) >> 16) & ((p2 & 0x00ff0000) >> 16);
    	int green =((p1&0x0000ff00)>>8)& ((p2 & 0x0000ff00) >> 8);
    	int blue =(p1&0x000000ff)& (p2&0x000000ff);
  		int newpixel = (0xff<<24)|(red << 16)|(green << 8)|(blue);
  		pixel3[i] = newpixel;
    }

    Frame frame2 = new Frame();
    frame2.addNotify();
    newbimage = frame2.createImage(new MemoryImageSource(wb, hb, pixel3, 0, wb));
    try {
        mt.addImage(newbimage, 3);
        mt.waitForID(3);
    } catch (InterruptedException e) {
       System.out.print(e.getMessage());
    }


    graphics.drawImage(newbimage, x, y, frame);
    
    baseImage = midimage;
    frame.removeNotify();
    frame2.removeNotify();
    if (graphics != null)
        graphics.dispose();

	}


    /**
     * Resize the image to the supplied width/height
     * @param width int
     * @param height int
     */
    public void scaleImage(int width, int height) {
        // Replaces the base with a scaled instance of exactly width by height. An empty base is
        // left as is. A frame local to this method is used only for the load wait.
        Image midimage = null;
        midimage = baseImage;
        Frame frame = new Frame();
        if (midimage == null) {
            return;
        }
        frame.addNotify();
        MediaTracker mt = new MediaTracker(frame);
        try {
            mt.addImage(midimage, 0);
            mt.waitForID(0);
        } catch (InterruptedException e) {
            System.out.print(e.getMessage());
        }
        int w = midimage.getWidth(frame);
        int h = midimage.getHeight(frame);

        // getScaledInstance returns an image that is produced lazily, so the actual scaling
        // happens the next time it is tracked or drawn.
        baseImage = midimage.getScaledInstance(width, height,
                                               Image.SCALE_DEFAULT);
    }



    /**
     * Scale the image by the supplied factor
     * @param multiple double
     */
    public void scaleImage(double multiple) {
        // Scales both sides by the same factor after waiting for the base to load. For example,
        // 200x100 with 0.5 gives 100x50. The int casts truncate, so 33 pixels at 1.5 gives 49.
        Image midimage = null;
        double bs = multiple;
        midimage = baseImage;

        if (midimage == null) {
            return;
        }
        
		// This uses the shared frame, unlike scaleImage(int,int).
		frame.addNotify();

        MediaTracker mt = new MediaTracker(frame);
        try {
            mt.addImage(midimage, 0);
            mt.waitForID(0);
        } catch (InterruptedException e) {
            System.out.print(e.getMessage());
        }
        int w = midimage.getWidth(frame);
        int h = midimage.getHeight(frame);
        baseImage = midimage.getScaledInstance( (int) (w * bs),
                                               (int) (h * bs), Image.SCALE_DEFAULT);
		frame.removeNotify();
    }


    /**
     *   drawing string
     * @param str String
     * @param x int
     * @param y int
     */
    public void drawString(String str, int x, int y) {
        // Copies the base onto a new canvas of the same size and draws str there in the current
        // font and colour. (x,y) is the left end of the text baseline, so text above the baseline
        // is clipped when y is less than the ascent.
        Image midimage = null;
        midimage = baseImage;

        if (midimage == null) {
            return;
        }
    
		frame.addNotify();
        MediaTracker mt = new MediaTracker(frame);
        try {
            mt.addImage(midimage, 0);
            mt.waitForID(0);
        } catch (InterruptedException e) {
            System.out.print(e.getMessage());
        }
        int w = midimage.getWidth(frame);
        int h = midimage.getHeight(frame);


        // Drawing goes onto a fresh canvas rather than the base, because only images from
        // createImage expose a drawable Graphics. The old base is copied in first.
        Image image = frame.createImage(w, h);
        graphics = image.getGraphics();
        graphics.drawImage(midimage, 0, 0, frame);
        graphics.setFont(font);
        graphics.setColor(color);
        graphics.drawString(str, x, y);

        baseImage = image;

        frame.removeNotify();
        if (graphics != null)
            graphics.dispose();
    }

    /**
     *   drawing line
     * @param x1 int
     * @param y1 int
     * @param x2 int
     * @param y2 int
     */
    public void drawLine(int x1,int y1,int x2,int y2) {
        // Same copy-then-draw steps as drawString, drawing a one-pixel line in the current colour
        // between the two points. Parts outside the canvas are clipped.
        Image midimage = null;
        midimage = baseImage;

        if (midimage == null) {
            return;
        }
	    
		frame.addNotify();
        MediaTracker mt = new MediaTracker(frame);
        try {
            mt.addImage(midimage, 0);
            mt.waitForID(0);
        } catch (InterruptedException e) {
            System.out.print(e.getMessage());
        }
        int w = midimage.getWidth(frame);
        int h = midimage.getHeight(frame);

        Image image = frame.createImage(w, h);
        graphics = image.getGraphics();
        graphics.drawImage(midimage, 0, 0, frame);
        graphics.setFont(font);
        graphics.setColor(color);
        graphics.drawLine(x1, y1, x2, y2);

        baseImage = image;

        frame.removeNotify();
        if (graphics != null)
            graphics.dispose();
    }



    /**
     * Draws an outline in the current colour. Graphics.drawRect covers width+1 by height+1 pixels,
     * so a 10x10 call touches columns x to x+10.
     */
    public void drawRect(int x,int y,int width,int height)
    {
        Image midimage = null;
        midimage = baseImage;

        if (midimage == null) {
            return;
        }
    
		frame.addNotify();

        MediaTracker mt = new MediaTracker(frame);
        try {
            mt.addImage(midimage, 0);
            mt.waitForID(0);
        } catch (InterruptedException e) {
            System.out.print(e.getMessage());
        }
        int w = midimage.getWidth(frame);
        int h = midimage.getHeight(frame);

        Image image = frame.createImage(w, h);
        graphics = image.getGraphics();
        graphics.drawImage(midimage, 0, 0, frame);
        graphics.setFont(font);
        graphics.setColor(color);
        graphics.drawRect(x,y,width,height);

        baseImage = image;

        frame.removeNotify();
        if (graphics != null)
            graphics.dispose();
    	
    	}




    /**
     * Draws the outline of the oval that fits the given rectangle, on a copy of the base, in the
     * current colour.
     */
    public void drawOval(int x,int y,int width,int height)
    {
        Image midimage = null;
        midimage = baseImage;

        if (midimage == null) {
            return;
        }
		frame.addNotify();

        MediaTracker mt = new MediaTracker(frame);
        try {
            mt.addImage(midimage, 0);
            mt.waitForID(0);
        } catch (InterruptedException e) {
            System.out.print(e.getMessage());
        }
        int w = midimage.getWidth(frame);
        int h = midimage.getHeight(frame);

        Image image = frame.createImage(w, h);
        graphics = image.getGraphics();
        graphics.drawImage(midimage, 0, 0, frame);
        graphics.setFont(font);
        graphics.setColor(color);
        graphics.drawOval(x, y, width,height);

        baseImage = image;

        frame.removeNotify();
        if (graphics != null)
            graphics.dispose();
    	
    	}


    /**
     *   drawing string
     * @param str String
     */
    public void drawString(String str) {
        // Draws str at the top-left. The baseline is placed at the font ascent, so the tops of the
        // tallest glyphs sit on row 0.
        Image midimage = null;
        midimage = baseImage;

        if (midimage == null) {
            return;
        }
		frame.addNotify();

        MediaTracker mt = new MediaTracker(frame);
        try {
            mt.addImage(midimage, 0);
            mt.waitForID(0);
        } catch (InterruptedException e) {
            System.out.print(e.getMessage());
        }
        int w = midimage.getWidth(frame);
        int h = midimage.getHeight(frame);

        Image image = frame.createImage(w, h);
        graphics = image.getGraphics();
        graphics.drawImage(midimage, 0, 0, frame);
        graphics.setFont(font);
        graphics.setColor(color);
        graphics.drawString(str, 0, graphics.getFontMetrics().getAscent());

        baseImage = image;

        frame.removeNotify();
        if (graphics != null)
            graphics.dispose();
    }

    /**
     * Write the image to the OutputStream.
     * It will create a GifEncoder instance and hand it the Image
     * @param os OutputStream
     */
    public void out(OutputStream os) {
        // Nothing is written when the base is empty. IOException is printed rather than thrown,
        // and the stream is left open for the caller to close.
        if (baseImage == null) {
            return;
        }

        try {
            GifEncoder ge = new GifEncoder(baseImage, os);
            ge.encode();
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
    }

	/**
	 * Write the image as GIF to the given file
	 * @param file String
	 */
    public void out(String file) {

        // Opens the file, delegates to out(OutputStream) and closes the stream in finally. A file
        // that cannot be opened is reported by printing the message only.
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            out(os);
        } catch (FileNotFoundException e) {
            System.out.print(e.getMessage());
        }
        finally {
            try {
                if (os != null)
                    os.close();
            } catch (IOException ex) {

            }
        }

    }






	/**
	 * File variant of the top-left crop. It opens, writes and closes the same way as out(String).
	 */
	public void out(String file,int w,int h) {

        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            out(os,w,h);
        } catch (FileNotFoundException e) {
            System.out.print(e.getMessage());
        }
        finally {
            try {
                if (os != null)
                    os.close();
            } catch (IOException ex) {

            }
        }

    }


	/**
	 *@param file String
	 *@param x int
	 *@param y int
	 *@param w int
	 *@param h int
	 */

	public void out(String file,int x,int y,int w,int h) {

        // File variant of the offset crop, with the same open and close handling.
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            out(os,x,y,w,h);
        } catch (FileNotFoundException e) {
            System.out.print(e.getMessage());
        }
        finally {
            try {
                if (os != null)
                    os.close();
            } catch (IOException ex) {

            }
        }

    }


	public void out(OutputStream os,int w,int h) {

    	// Encodes the top-left part of the base, at most w by h. For example, a 100x50 image with
    	// w = 60 and h = 80 gives a 60x50 crop.
    	Image image1 = null;
    	image1 = baseImage;
        if (image1 == null) {
            return;
        }
		frame.addNotify();

        MediaTracker mt = new MediaTracker(frame);
        mt.addImage(image1, 0);
        try {
            mt.waitForAll();
        } catch (InterruptedException e) {
            System.out.print(e.getMessage());
        }

        int x = 0;
        int y = 0;
        int w1 = image1.getWidth(frame);
        int h1 = image1.getHeight(frame);
        
        int wb;
        int hb;
        if(w1>w){wb = w;}else{wb = w1;}
        if(h1>h){hb = h;}else{hb = h1;}

        Image newbimage = null;

        int[] pixel1 = new int[wb * hb];

        try {
            // The grab copies the wb by hb block starting at the origin into pixel1, row after
            // row.
            PixelGrabber pg = new PixelGrabber(image1, x, y, wb, hb, pixel1, 0, wb);
            pg.grabPixels();
        } catch (InterruptedException e) {
            System.out.print(e.getMessage());
        }


        Frame frame2 = new Frame();
        frame2.addNotify();
        // A second frame's peer builds an image from the grabbed pixels, tracked under ID 1 so
        // only it is waited for.
        newbimage = frame2.createImage(new MemoryImageSource(wb, hb, pixel1, 0, wb));
        try {
            mt.addImage(newbimage, 1);
            mt.waitForID(1);
        } catch (InterruptedException e) {
            System.out.print(e.getMessage());
        }

        // Peers are released before encoding, since only the finished pixel image is needed from
        // here on.
        frame.removeNotify();
        frame2.removeNotify();

		try {
            GifEncoder ge = new GifEncoder(newbimage, os);
            ge.encode();
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
    }


    /**
     * Encodes the part of the base that starts at (x,y) and is at most w by h, clipped to the
     * image. It returns without writing when x or y lies beyond the image edge.
     */
    public void out(OutputStream os,int x,int y,int w,int h) {

    	Image image1 = null;
    	image1 = baseImage;
        if (image1 == null) {
            return;
        }
		frame.addNotify();

        MediaTracker mt = new MediaTracker(frame);
        mt.addImage(image1, 0);
        try {
            mt.waitForAll();
        } catch (InterruptedException e) {
            System.out.print(e.getMessage());
        }

        int w1 = image1.getWidth(frame);
        int h1 = image1.getHeight(frame);

		if((x>w1)||(y>h1))
		{	
			return;
		}
        int wb;
        int hb;
        // For example, a 100x50 image with x = 20, y = 10, w = 50 and h = 60 gives wb = 50,
        // because 100 > 70. It gives hb = 50 - 10 = 40, because 50 is not greater than 70.
        if(w1>(w+x)){wb = w;}else{wb = w1-x;}
        if(h1>(h+y)){hb = h;}else{hb = h1-y;}
 
        Image newbimage = null;

        int[] pixel1 = new int[wb * hb];

        try {
            PixelGrabber pg = new PixelGrabber(image1, x, y, wb, hb, pixel1, 0, wb);
            pg.grabPixels();
        } catch (InterruptedException e) {
            System.out.print(e.getMessage());
        }


        Frame frame2 = new Frame();
        frame2.addNotify();
        newbimage = frame2.createImage(new MemoryImageSource(wb, hb, pixel1, 0, wb));
        try {
            mt.addImage(newbimage, 1);
            mt.waitForID(1);
        } catch (InterruptedException e) {
            System.out.print(e.getMessage());
        }

        frame.removeNotify();
        frame2.removeNotify();

		try {
            GifEncoder ge = new GifEncoder(newbimage, os);
            ge.encode();
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Same crop as the offset stream variant, but returns the new image instead of encoding it. It
     * returns null for an empty base or an origin beyond the image.
     */
    public Image out(int x,int y,int w,int h) {

    	Image image1 = null;
    	image1 = baseImage;
        if (image1 == null) {
            return null;
        }
		frame.addNotify();

        MediaTracker mt = new MediaTracker(frame);
        mt.addImage(image1, 0);
        try {
            mt.waitForAll();
        } catch (InterruptedException e) {
            System.out.print(e.getMessage());
        }

        int w1 = image1.getWidth(frame);
        int h1 = image1.getHeight(frame);

		if((x>w1)||(y>h1))
		{	
			return null;
		}
        int wb;
        int hb;
        if(w1>(w+x)){wb = w;}else{wb = w1-x;}
        if(h1>(h+y)){hb = h;}else{hb = h1-y;}
 
        Image newbimage = null;

        int[] pixel1 = new int[wb * hb];

        try {
            PixelGrabber pg = new PixelGrabber(image1, x, y, wb, hb, pixel1, 0, wb);
            pg.grabPixels();
        } catch (InterruptedException e) {
            System.out.print(e.getMessage());
        }


        Frame frame2 = new Frame();
        frame2.addNotify();
        newbimage = frame2.createImage(new MemoryImageSource(wb, hb, pixel1, 0, wb));
        try {
            mt.addImage(newbimage, 1);
            mt.waitForID(1);
        } catch (InterruptedException e) {
            System.out.print(e.getMessage());
        }
        frame.removeNotify();
        frame2.removeNotify();

		return newbimage;
    }

	/**
	 * Returns the top-left crop of at most w by h, computed like out(OutputStream,int,int), or
	 * null when the base is empty.
	 */
	public Image out(int w,int h) {

    	Image image1 = null;
    	image1 = baseImage;
        if (image1 == null) {
            return null;
        }
		frame.addNotify();

        MediaTracker mt = new MediaTracker(frame);
        mt.addImage(image1, 0);
        try {
            mt.waitForAll();
        } catch (InterruptedException e) {
            System.out.print(e.getMessage());
        }

        int x = 0;
        int y = 0;
        int w1 = image1.getWidth(frame);
        int h1 = image1.getHeight(frame);
        
        int wb;
        int hb;
        if(w1>w){wb = w;}else{wb = w1;}
        if(h1>h){hb = h;}else{hb = h1;}

        Image newbimage = null;

        int[] pixel1 = new int[wb * hb];

        try {
            PixelGrabber pg = new PixelGrabber(image1, x, y, wb, hb, pixel1, 0, wb);
            pg.grabPixels();
        } catch (InterruptedException e) {
            System.out.print(e.getMessage());
        }


        Frame frame2 = new Frame();
        frame2.addNotify();
        newbimage = frame2.createImage(new MemoryImageSource(wb, hb, pixel1, 0, wb));
        try {
            mt.addImage(newbimage, 1);
            mt.waitForID(1);
        } catch (InterruptedException e) {
            System.out.print(e.getMessage());
        }

        frame.removeNotify();
        frame2.removeNotify();

     return newbimage;
    }






    /**
     * Write the image to the OutputStream with the given transparent color.
     * It will create a GifEncoder instance and hand it the Image
     * @param c Color
     * @param os OutputStream
     */
    public void setTransImage(Color c, OutputStream os) {
        // Encodes the base after setting the encoder's isSetTransColor flag and transColor to c.
        // IOException is printed only.
        try {
            GifEncoder ge = new GifEncoder(baseImage, os);
            ge.isSetTransColor = true;
            ge.transColor = c;
            ge.encode();
        } catch (IOException e) {
            System.out.println(e.getMessage());

        }

    }

    /**
     * Works on the given image rather than the base, so the base is neither read nor changed.
     */
    public void setTransImage(Image img, Color c, OutputStream os) {
        try {
            GifEncoder ge = new GifEncoder(img, os);
            ge.isSetTransColor = true;
            ge.transColor = c;
            ge.encode();
        } catch (IOException e) {
            System.out.println(e.getMessage());

        }

    }


    
    
    /**
     * This and the font getters below read the shared font, which exists only once init has run.
     */
    public boolean isPlain() {
        return font.isPlain();
    }

    public boolean isBold() {
        return font.isBold();
    }

    public boolean isItalic() {
        return font.isItalic();
    }

    public String getFontName() {
        return font.getFontName();
    }


	public int getFontSize() {
        return font.getSize();
	}


    public int getStyle() {
        return font.getStyle();
    }

	/**
	 * Replaces the font with one of the same name and style but the new point size.
	 */
	public void setSize(int size)
	{
		Font nft = new Font(font.getFontName(),font.getStyle(),size);
		setFont(nft);
	}



    /**
     * Returns -1 on HP-UX and 0 when the base is empty. Otherwise it returns the live height,
     * which Image.getHeight reports as -1 until it is known, because nothing waits for loading
     * here.
     */
    public int getHeight() {
    	if (System.getProperty("os.name").toUpperCase().startsWith("HP-UX")) return -1;
        Image image = null;
        image = baseImage;
        if (image == null) {
            return 0;
        }
        return image.getHeight(null);
    }

	/**
	 * Mirrors getHeight for the width. main uses it to place each new image at the current right
	 * edge.
	 */
	public int getWidth() {
    	if (System.getProperty("os.name").toUpperCase().startsWith("HP-UX")) return -1;
        Image image = null;
        image = baseImage;
        if (image == null) {
            return 0;
        }
        return image.getWidth(null);
	}

    /**
     * Affects later draw calls only; canvases already drawn are not changed.
     */
    public void setColor(Color clr) {
        color = clr;
    }

    public Color getColor() {
        return color;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font fnt) {
        font = fnt;
    }
    
    /**
     * Size of the part of an image (w2 x h2) placed at (x,y) that lies
     * inside the base image (w1 x h1); stored in overlap, false if none.
     */
    private boolean overlapSize(int x,int y,int w1,int h1,int w2,int h2,int[] overlap)
    {
    	// The overlap is sized assuming x and y are not negative. It returns false only when the
    	// origin lies beyond the base; an origin exactly on the edge gives a zero-sized overlap.
    	if((x>w1)||(y>h1))
    	{
    		return false;
    		}
    		int wb = 0;
    		int hb = 0;
    		// For example, x = 80, y = 10, a 100x50 base and a 40x30 image: 50 >= 40 and 100 <
    		// 120, so wb = 100 - 80 = 20 and hb = 30.
    		if(h1 >=(y+h2))
    		{
	    		if(w1 >= (x+w2))
    			{
    				wb = w2;
    				hb = h2;
    				}
    				else
    				{
    					wb = w1 - x;
    					hb = h2;
    					}
    			}else
    			{
    				if(w1 >= (x+w2))
    				{
    					wb = w2;
    					hb = h1 - y;
    					}else
    					{
    						wb = w1 - x;
    						hb = h1 - y;
    						}
    					}
    					overlap[0] = wb;
    					overlap[1] = hb;
    					return true;
    	}


    /**
     * Returns the byte count that available() reports on a freshly opened stream, or 0 when the
     * file cannot be opened or read. The stream is always closed in finally.
     */
    public static int getSize(String filename) {
        int size = 0;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filename);
            size = fis.available();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException ex) {
            }
        }
        return size;
    }	
    
    

    /**
     * Demonstrates building a horizontal strip: ten numbered images are appended one after
     * another, and the result is encoded to a file.
     */
    public static void main(String[] args) {
        try {
            MyImage mi = new MyImage();
			Image image = null;
			image = Toolkit.getDefaultToolkit().getImage("e:/0.gif");
            for(int i=0;i<10;i++){
            	// Each image is placed at the current width, so it lines up to the right of the
            	// previous one. On the first pass the base is empty, getWidth() returns 0 and the
            	// image starts at x = 0.
            	mi.addImage(mi.getWidth(), 0, "E:/vsb3.0/tomcat/webapps/system/images/js/style3/"+i+".gif");
            	
            	
            	}

            mi.out("e:\\test.gif");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
