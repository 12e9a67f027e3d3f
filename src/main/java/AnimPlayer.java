import javax.microedition.lcdui.Graphics;

/**
 * Plays one animation (layer) of a shared AnimationData; keeps its own place and transform.
 */
public final class AnimPlayer {

	public AnimationData data;
	/** The animation (layer) played. */
	public int animIndex;
	/** The entry inside the animation. */
	public int frame;
	public int time;
	public boolean loop;
	public boolean finished;
	/** MIDP transform: 0 none, 2 mirror, 3 rot180, 5 rot90, 6 rot270. */
	public int direction;
	private int lastTick = -1;

	public AnimPlayer(AnimationData data) {
		this(data, 0, true, 0);
	}

	public AnimPlayer(AnimationData data, int anim, boolean loop, int transform) {
		this.data = data;
		this.loop = loop;
		this.direction = transform;
		this.animIndex = -1;
		setFrame(anim);
	}

	/** Starts animation anim from its first entry; the one already set goes on (or stays finished). */
	public final void setFrame(int anim) {
		if (anim >= data.layerCount) anim = 0;
		if (anim != animIndex) {
			animIndex = anim;
			frame = 0;
			time = 0;
			finished = false;
		}
	}

	public final void setDirection(int transform) {
		direction = transform;
	}

	/*
	 * Other names for setFrame (setAnimation, setAnim) and setDirection (setFlip, setSequence,
	 * setVariant, setTransform) that callers use.
	 */
	public final void setAnimation(int anim) {
		setFrame(anim);
	}

	public final void setAnim(int anim) {
		setFrame(anim);
	}

	public final void setFlip(int transform) {
		setDirection(transform);
	}

	public final void setSequence(int transform) {
		setDirection(transform);
	}

	public final void setVariant(int transform) {
		setDirection(transform);
	}

	public final void setTransform(int transform) {
		setDirection(transform);
	}

	/** Advances one tick; a second call in the same frame does nothing. */
	public final void update() {
		if (lastTick == Game.frameCounter) return;
		lastTick = Game.frameCounter;
		short[][] entries = data.layers[animIndex].shapeEntries;
		if (finished || ++time < entries[frame][1]) return;
		time = 0;
		if (++frame >= entries.length) {
			if (loop) {
				frame = 0;
			} else {
				frame = entries.length - 1;
				finished = true;
			}
		}
	}

	/** Draws at screen (x, y). */
	public final void draw(Graphics c, int x, int y) {
		int flags = ((direction & 1) << 6) | ((direction & 2) << 4) | ((direction & 4) << 2);
		data.drawLayer(c, (short) animIndex, (byte) flags, x, y, (short) frame);
	}

	public final int getFrameWidth() {
		return data.getShapeWidth(animIndex, frame);
	}

	public final int getFrameHeight() {
		return data.getShapeHeight(animIndex, frame);
	}
}
