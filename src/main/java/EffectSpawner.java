/*
 * Keeps a static list of small animal effects. spawnRandom picks a kind; spawn and spawnLarge pick
 * a random animation index from that kind's row of spawnTable and add the effect to the list.
 * updateAll and drawAll walk the list each frame, and updateAll removes effects that are no longer
 * alive. Kinds 0 and 1 follow a Mover, while kind 2 drifts by a fixed step each update. Each
 * static entry point loads the shared animation set before it is needed, because constructors read
 * it directly.
 */
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public class EffectSpawner extends Game implements Controllable {
	/**
	 * The row index is the kind, and each entry is an animation index passed to createAnimator.
	 */
	public static final int[][] spawnTable = {{1, 3, 4, 6, 11}, {0, 2, 7, 8, 10}, {5, 9}};
	public static AnimationData animationSet;
	public static Vector animals = new Vector();
	public Mover behavior;
	public AnimPlayer animation;
	public int kind;

	public static void spawnRandom(int x, int y, int moverMode) {
		int roll = RandomUtil.nextInt(12);
		int kind = 0;
		// Rolls below 5 give kind 0, 5 to 9 give kind 1, and the rest give kind 2.
		if (roll < 5) {
			kind = 0;
		} else if (roll < 10) {
			kind = 1;
		} else {
			kind = 2;
		}

		spawn(kind, x, y, moverMode);
	}

	public static void spawn(int kind, int x, int y, int moverMode) {
		if (animationSet == null) {
			animationSet = new AnimationData("/animation/animal");
		}

		int[] frames;
		// kind must be 0, 1 or 2, or the table lookup throws.
		int frame = (frames = spawnTable[kind])[RandomUtil.nextInt(frames.length)];
		EffectSpawner effect;
		(effect = new EffectSpawner(kind, frame, x, y, moverMode)).adjustHitBox(x, y);
		animals.addElement(effect);
	}

	public static void spawnLarge(int kind, int x, int y, int moverMode, int width, int height) {
		if (animationSet == null) {
			animationSet = new AnimationData("/animation/animal");
		}

		int[] frames;
		int frame = (frames = spawnTable[kind])[RandomUtil.nextInt(frames.length)];
		LargeEffect effect;
		(effect = new LargeEffect(kind, frame, x, y, moverMode, width, height)).adjustHitBox(x, y);
		animals.addElement(effect);
	}

	public static void updateAll() {
		for(int i = 0; i < animals.size(); ++i) {
			EffectSpawner effect;
			(effect = (EffectSpawner)animals.elementAt(i)).update();
			if (effect.isGone()) {
				effect.onRemove();
				// Removing at i and then decrementing i keeps the element that shifts into slot i
				// from being skipped.
				animals.removeElementAt(i);
				--i;
			}
		}

	}

	public static void drawAll(Graphics c) {
		for(int i = 0; i < animals.size(); ++i) {
			EffectSpawner effect;
			(effect = (EffectSpawner)animals.elementAt(i)).draw(c);
		}

	}

	public static void clearAll() {
		for(int i = 0; i < animals.size(); ++i) {
			EffectSpawner effect;
			(effect = (EffectSpawner)animals.elementAt(i)).onRemove();
		}

		// Every effect's references are dropped by onRemove before the list is emptied.
		animals.removeAllElements();
	}

	public static void initialize() {
		clearAll();
		if (animationSet == null) {
			animationSet = new AnimationData("/animation/animal");
		}

	}

	public static void releaseAnimations() {
		animationSet = null;
	}

    public EffectSpawner(int kind, int frame, int x, int y, int moverMode) {
		this.posX = x;
		this.posY = y;
		this.kind = kind;
		this.animation = animationSet.createAnimator(frame, true, 0);
		// Kind 2 gets no Mover, so behavior stays null for it; update and onLanded branch on kind,
		// so it is never used.
		if (kind != 2) {
			this.behavior = new Mover(this, moverMode);
			this.behavior.start(x, y, 0, -1000, this);
			this.behavior.owner = this;
		}

	}

	public final void onPlayerHit(Actor actor, int type) {
	}

	public void draw(Graphics c) {
		this.drawAnimation(c, this.animation);
	}

	public void update() {
		if (this.kind != 2) {
			if (this.behavior != null) {
				this.behavior.step();
				this.posX = this.behavior.getX();
				this.posY = this.behavior.getY();
			}
		} else {
			// Kind 2 decreases posX by 1000 and posY by 300 on each update.
			this.posX -= 1000;
			this.posY -= 300;
		}

		this.adjustHitBox(this.posX, this.posY);
	}

	public final void adjustHitBox(int fx, int fy) {
		// A 1024-square box, centred on fx, with its bottom edge at fy.
		this.hitBox.setBounds(fx - 512, fy - 1024, 1024, 1024);
	}

	public final boolean isGone() {
		return !this.isAlive();
	}

	public final void onRemove() {
		this.behavior = null;
		this.animation = null;
	}

	public final boolean isPlaying() {
		return false;
	}

	public final boolean isPaused() {
		return false;
	}

	/**
	 * Kind 0 stops on landing, kind 1 gets velocity (-300, -1000), and kind 2 is ignored.
	 */
	public void onLanded(int value) {
		if (this.kind == 0) {
			this.behavior.stop();
		} else if (this.kind == 1) {
			this.behavior.setVelocity(-300, -1000);
		}

	}
}
