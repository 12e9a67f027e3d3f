/*
 * Loads an animation set from a .png texture and a .dat data file, and creates AnimPlayer
 * instances that play it. Each constructor fills textures first. loadData then opens the .dat
 * stream through LifecycleManager, and readData reads it in a fixed order: texture data into
 * textures[0], a shape count and the shapes, then a layer count and the layers, handing each layer
 * the shapes array. When the stream is null, one shape and one default layer are built instead.
 * currentLayer selects the layer used by the per-layer helpers, and setFrame restarts a layer only
 * when the selection changes.
 */
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimationData {

	/** The one-pixel shift MultiPartSprite.draw gives axis-swapped and singly mirrored parts. */
	public static final int TRANSFORM_PIXEL_SHIFT = 0x0001;

	/**
	 * Number of entries in shapes, read from one unsigned byte, so 0 to 255.
	 */
	public int shapeCount;
	public MultiPartSprite shapes[];
	
	public int layerCount; 
	public AnimLayer layers[]; 

	public AnimTexture textures[];
	
	/**
	 * Layer that currentLayerUsesShape and setLayerFlag act on; startedLayer records the last
	 * layer restarted by setFrame.
	 */
	public int currentLayer;
	public int startedLayer;

	public AnimationData() {

		currentLayer = 0;
		startedLayer = 0;
	}
	
	public AnimationData(String name) {
		
		this.currentLayer = 0;
		this.startedLayer = 0;
		
		// The texture must exist before loadData runs, because readData starts by loading into
		// textures[0].
		this.loadImage(name + ".png");
		loadData(name + ".dat");
	}
	
	public AnimationData(Image image, String fileName) {
		textures = new AnimTexture[1];
		this.textures[0] = new AnimTexture(image);
		
		this.currentLayer = 0;
		this.startedLayer = 0;
		
		loadData(fileName + ".dat");
	}
	
	private void loadData(String fileName) {
		//　ファイルを読み込む
		final InputStream in = LifecycleManager.openStream(fileName);
		// readData accepts a null stream and then builds the default shape and layer, so only a
		// non-null stream is closed.
		readData(in);
		
		if ( in != null ) {
			try {
				in.close();
			} catch ( IOException e ) {
				e.printStackTrace();
			}
		}
	}
	
	private void loadImage(String filePath) {
		try {
			textures = new AnimTexture[1];
			textures[0] = new AnimTexture(filePath);
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	public final AnimPlayer createDefaultAnimator() {
		return new AnimPlayer(this);
	}
	
	public final AnimPlayer createAnimator(final int layer, final boolean justDraw, final int layerFlag) {
		return new AnimPlayer(this, layer, justDraw, layerFlag);
	}

	/** Another name for createAnimator that callers use. */
	public final AnimPlayer createPlayer(final int layer, final boolean justDraw, final int layerFlag) {
		return createAnimator(layer, justDraw, layerFlag);
	}
	
	public final int getLayerDuration(final int layerNo) {
		return layers[layerNo].duration;		
	}

	public final boolean currentLayerUsesShape(final int shapeNo) {
		return layers[currentLayer].usesShape(shapeNo);
	}
	
	public final int getShapeWidth(final int layerNo, final int no) {
		// shapeEntries[no][0] holds the shape index of entry no in that layer; the size comes from
		// that shape.
		return shapes[layers[layerNo].shapeEntries[no][0]].computeWidth();
	}

	public final int getShapeHeight(final int layerNo, final int no) {
		return shapes[layers[layerNo].shapeEntries[no][0]].computeHeight();
	}
	
	public final void setFrame(int layer) {
		
		// Any layer at or above layerCount falls back to 0: with layerCount 3, setFrame(5) selects
		// layer 0.
		if ( layer >= layerCount ) layer = 0;
		currentLayer = layer;
		// Restarting only on a change lets callers call setFrame every frame without resetting
		// playback.
		if ( startedLayer != currentLayer ) {
			startedLayer = currentLayer;
			layers[ currentLayer ].restart((byte)0);
		}
	}

	public final void setLayerFlag(final byte flags) {
		layers[ currentLayer ].setFlags(flags);
	}

	public final void drawLayer(final Graphics canvas, final short layer, byte flags, int offX, int offY, short angle) {
		layers[ layer ].draw(canvas, flags, offX, offY, angle);
	}
	
	private void readData(InputStream in) {
		if ( in != null ) {
			try {
				
				// テクスチャーを読み込み
				textures[0].load(in);
				
				// Shape
				shapeCount = (byte)in.read();	// 最大２５６個
				// read returns 0 to 255, and the byte cast makes 128 to 255 negative; adding 256
				// restores them, so 200 becomes -56 and then 200 again.
				if ( shapeCount < 0 ) shapeCount += 256;
				
				shapes = new MultiPartSprite[shapeCount];

				for (int i = 0; i < shapeCount; i++) {
					shapes[i] = new MultiPartSprite(this, this);
					shapes[i].load(in);
				}
				
				// Layer
				layerCount = (byte)in.read();
				if ( layerCount < 0 ) layerCount += 256;	// 最大２５６個
				
				layers = new AnimLayer[layerCount];
				for (int i = 0; i < layerCount; i++) {
					layers[i] = new AnimLayer(this, this);
					layers[i].load(in);
					// Every layer gets the same shapes array after its own data has been read.
					layers[i].setShapes(shapes);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// No data file: build a single default shape and layer
			try {
				
				// Shape
				shapeCount = 1;
				
				shapes = new MultiPartSprite[shapeCount];

				for (int i = 0; i < shapeCount; i++) {
					shapes[i] = new MultiPartSprite(this, this);
					shapes[i].load(in);
				}
				
				// Layer
				layerCount = 1;	// 最大２５６個
				
				layers = new AnimLayer[layerCount];
				for (int i = 0; i < layerCount; i++) {
					layers[i] = new AnimLayer(this, this);
					layers[i].loadDefault();
					layers[i].setShapes(shapes);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
