/*
 * Builds map objects from numeric type codes and implements the plain gimmicks that have no
 * subclass. create turns tile coordinates into world units and picks a subclass, or a factory
 * object for type 102. Codes that reach the default branch and match nothing there become a plain
 * Gimmick, and every result then gets onInit so adjustHitBox can reshape its collision box. Static
 * load flags, set by create and cleared by resetLoadFlags, decide which class-wide steps
 * updateLoadedTypes runs. A plain Gimmick's type selects its reaction in each handler, and
 * triggered latches one-shot effects.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Gimmick extends Game {

  /**
   * Selects the subclass in create and, for a plain Gimmick, the branch taken in every handler.
   */
  public int type;
  public int variant;
  public int direction;
  /**
   * Gates the effects of types 26, 66 and 73.
   */
  public boolean enabled;
  /**
   * One-shot latch. For types 17, 18, 34 and 35 it clears whenever the player's point is outside
   * hitBox. For 65 and 70, of the code here, only resetTrigger clears it.
   */
  public boolean triggered;
  public static AnimationData doorAnimation = null;
  public static Image sharedImageA;
  public static Image sharedImageB = null;
  public static Image sharedImageC;
  /**
   * These stay true from the create call that sets them until resetLoadFlags, so one loaded
   * instance keeps its class's shared step running.
   */
  public static boolean hasGoalLoaded = false;
  public static boolean hasRailLoaded = false;
  public static boolean hasPoleLoaded = false;
  public static boolean hasBobbingBumperLoaded = false;
  public static boolean hasLeverLoaded = false;
  public static boolean hasFireLoaded = false;
  public static boolean hasSandWaterLoaded = false;
  public static boolean hasLavaLoaded = false;
  public static boolean hasCheckpointLoaded = false;
  /**
   * Both bounds feed the vertical push of type 90 in onPlayerHit.
   */
  public static final int leftBound = (-300 - TILE_SIZE);
  public static final int rightBound = -(TILE_SIZE * 2);

  public static Game create(int type, int mapX, int mapY, int mapVariant, int mapDirection, int tilesWide, int tilesHigh) {
    Game gimmick = null;
    // Shifting left by 6 multiplies by 64: mapX 3 gives originX 192.
    int originX = mapX << 6;
    int originY = mapY << 6;
    // The load flags set below let updateLoadedTypes call the per-type step only for types
    // actually built since the last resetLoadFlags.
    switch (type){
	case 0:
        gimmick = new Spring(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 1:
	case 2:
	case 3:
	case 4:
	case 5:
	case 6:
        gimmick = new Ground(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 7:
        gimmick = new Slope(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 8:
	case 9:
	case 10:
	case 11:
	case 12:
	case 13:
	case 14:
	case 15:
        gimmick = new Block(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 16:
        gimmick = new Pipe(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 21:
        gimmick = new Coin(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 22:
        gimmick = new DropPlatform(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 23:
        gimmick = new Trampoline(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 24:
        gimmick = new Cannon(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 25:
        gimmick = new Spike(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 31:
	case 32:
	case 33:
	case 100:
        gimmick = new AccelerateBooster(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 42:
	case 44:
	case 45:
        gimmick = new PoalGimmick(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 69:
        gimmick = new Flyer(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 75:
        gimmick = new Turret(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 76:
        gimmick = new Goal(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        // Type 76 sets hasGoalLoaded, the flag that gates Goal.tickCountdown.
        hasGoalLoaded = true;
        break;
	case 77:
        gimmick = new Key(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 78:
        gimmick = new Lift(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 80:
        gimmick = new Door(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 102:
        // Type 102 goes to ObjectFactory instead. Shifting right by 6 recovers the tile
        // coordinates, and the y tile is 8 smaller than the map's.
        gimmick = ObjectFactory.createObject(0, (originX >> 6), (originY >> 6) - 8);
        break;
	case 105:
        gimmick = new Checkpoint(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        hasCheckpointLoaded = true;
        break;
	case 106:
        gimmick = new Bumper(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 110:
        gimmick = new Assets(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 111:
        gimmick = new PipeEntrance(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 116:
        gimmick = new Hammer(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 117:
        gimmick = new ShuttlePlatform(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 118:
        gimmick = new Crusher(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 120:
        gimmick = new Wind(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	// Codes not listed above fall into two more switches. Their case labels don't overlap, so at
	// most one of them assigns gimmick.
	default:

    switch (type) {
	case 27:
        gimmick = new Fire(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        hasFireLoaded = true;
        break;
	case 28:
	case 29:
        gimmick = new Bomb(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 40:
        gimmick = new Portal(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 43:
        gimmick = new FallFlushEffect(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 46:
        gimmick = new SandWaterTile(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        hasSandWaterLoaded = true;
        break;
	case 48:
        gimmick = new Rope(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 49:
        gimmick = new Ladder(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 50:
        gimmick = new Lava(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        hasLavaLoaded = true;
        break;
	case 51:
        gimmick = new Bridge(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 52:
        gimmick = new BarGimmick(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 53:
        gimmick = new Vine(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 54:
        gimmick = new Chain(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 56:
        gimmick = new Cloud(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 57:
        gimmick = new Water(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 58:
        gimmick = new Ball(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 59:
        gimmick = new Fan(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 60:
        gimmick = new GimmickHost(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 62:
        gimmick = new TeacupGimmick(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 63:
	case 64:
        gimmick = new Crate(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 67:
        gimmick = new Jump(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 68:
        gimmick = new GimmickRing(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 72:
        gimmick = new Platform(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 73:
        gimmick = new Wall(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 74:
        gimmick = new Gate(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 79:
        gimmick = new Lever(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        hasLeverLoaded = true;
        break;
	case 82:
        gimmick = new Rail(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        hasRailLoaded = true;
        break;
	case 83:
        gimmick = new Bounce(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 87:
        gimmick = new Pole(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        hasPoleLoaded = true;
        break;
	case 91:
        gimmick = new BobbingBumper(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        hasBobbingBumperLoaded = true;
        break;
	case 107:
        gimmick = new Spinner(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 114:
        gimmick = new Tube(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
    }
    
    switch(type){
      case 55:
        gimmick = new Chest(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 61:
        gimmick = new Pendulum(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 81:
        gimmick = new Tower(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 84:
        gimmick = new Shell(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 85:
        gimmick = new Wheel(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 86:
        gimmick = new Cage(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 88:
        gimmick = new SpikeBlock(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 92:
        gimmick = new StoneBall(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 97:
        gimmick = new Bubble(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
	case 108:
        gimmick = new Plant(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
    }
      
    // Only here does a code unmatched by both inner switches become a plain Gimmick. Its handlers
    // then act on the raw type, as with 17 or 90.
    if (gimmick == null)
      gimmick = new Gimmick(type, originX, originY, mapVariant, mapDirection, tilesWide, tilesHigh);
        break;
    }
    // The null check covers whatever ObjectFactory returns for type 102. onInit runs after the
    // constructor has finished, so an overriding adjustHitBox sees every field already set.
    if (gimmick != null)
      gimmick.onInit();
    return gimmick;
  }

  /**
   * Call before a new set of gimmicks is built; otherwise classes from the previous set would keep
   * being stepped by updateLoadedTypes.
   */
  public static void resetLoadFlags() {
    hasGoalLoaded = false;
    hasRailLoaded = false;
    hasPoleLoaded = false;
    hasBobbingBumperLoaded = false;
    hasLeverLoaded = false;
    hasFireLoaded = false;
    hasSandWaterLoaded = false;
    hasLavaLoaded = false;
    hasCheckpointLoaded = false;
  }

  /**
   * Each call steps every flagged class's shared state once, so instances of a type move in
   * unison. SwayOscillator advances whether or not any instance was built.
   */
  public static void updateLoadedTypes() {
    if (hasGoalLoaded) {
      Goal.tickCountdown();
    }
    if (hasCheckpointLoaded) {
      Checkpoint.tickSpin();
    }
    SwayOscillator.advanceSway();
    if (hasFireLoaded) {
      Fire.tickBurnCycle();
    }
    if (hasSandWaterLoaded) {
      SandWaterTile.updateAnimations();
    }
    if (hasPoleLoaded) {
      Pole.tickSwing();
    }
    if (hasLeverLoaded) {
      Lever.tickShake();
    }
    if (hasLavaLoaded) {
      Lava.stepAngle();
    }
    if (hasBobbingBumperLoaded) {
      BobbingBumper.advanceBob();
    }
  }

  /**
   * Nulls the shared images here and asks each gimmick class, plus Stage and Background, to reset
   * or release its own static resources. BarGimmick, for one, then loads its image again at its
   * next construction.
   */
  public static void clearSharedResources()
  {
    doorAnimation = null;
    sharedImageA = null;
    sharedImageB = null;
    sharedImageC = null;
    Ground.releaseResources();
    Block.releaseResources();
    Pipe.releaseResources();
    Slope.clearResources();
    Cannon.releaseResources();
    Trampoline.releaseResources();
    Spike.clearResources();
    AccelerateBooster.clearAnimations();
    PoalGimmick.clearAnimations();
    Key.clearResources();
    Assets.clearResources();
    Spring.releaseResources();
    Flyer.releaseResources();
    Checkpoint.reset();
    Hammer.releaseResources();
    Wind.releaseResources();
    Fire.releaseResources();
    Platform.releaseResources();
    GimmickSprites.releaseResources();
    FallFlushEffect.releaseAnimations();
    SandWaterTile.resetAnimations();
    Pole.clear();
    Lever.reset();
    SteamPlatform.clearImage();
    EffectSprites.releaseResources();
    Rail.clearResources();
    Wall.releaseResources();
    Ball.clearResources();
    Rope.releaseResources();
    Ladder.releaseResources();
    Lava.releaseResources();
    Vine.releaseResources();
    BarGimmick.clearBarImage();
    Bridge.releaseResources();
    Fan.releaseResources();
    ParticleSprites.releaseResources();
    Items.clearResources();
    Chain.clearResources();
    Cloud.releaseResources();
    TeacupGimmick.releaseImage();
    Stage.reset();
    Background.reset();
    Tube.clearResources();
    Water.releaseResources();
    Chest.releaseResources();
    Shell.clearResources();
    Pendulum.releaseResources();
    Tower.releaseResources();
    Bubble.releaseResources();
    StoneBall.clearAnimations();
    Wheel.clearResources();
    Cage.releaseResources();
  }

  /**
   * The arguments arrive in create's order: mapVariant becomes variant, mapDirection direction;
   * tilesWide and tilesHigh become size multipliers.
   */
  public Gimmick(int type, int originX, int originY, int variant, int direction, int tilesWide, int tilesHigh) {
    this.type = type;
    this.posX = originX;
    this.posY = originY;
    this.variant = variant;
    this.direction = direction;
    // Each size unit is one tile (TILE_SIZE, 512 world units), so tilesWide 2 gives width 1024.
    width = tilesWide * TILE_SIZE;
    this.height = tilesHigh * TILE_SIZE;
    // The first box covers the whole footprint. onInit may then replace it through adjustHitBox,
    // as types 20, 66, 70 and 73 and subclasses such as BarGimmick do.
    super.hitBox.setBounds(this.posX, this.posY, width, this.height);
  }
  
  @Override
  public void draw(Graphics g) {
    drawOverlay(g);
  }

  public void onInit()
  {
    adjustHitBox(posX, posY);
  }

  /* --- Collision hit handler --- */
  @Override
  public void onPlayerHit(Actor player, int dirFlag) {
    // Only the global player reacts; any other actor that hits is ignored.
    if (player != Game.player) return;
    
      switch (type) {
      case 20:
        Game.player.flipGravity();
        break;
      case 26:
        if (enabled)
          Game.player.freezePlayer();
        break;
      // Float starts only for a player larger than 128 in both dimensions, with airState 1, and
      // whose posY is less than the gimmick's posY + 1536.
      case 19:
        if ((Game.player.getWidth() > 128) && 
          (Game.player.getHeight() > 128) && 
          (Game.player.airState == 1) && 
          (Game.player.posY < posY + 1536)) {
          Game.player.startFloat();
        }
        break;
      case 36:
        // Type 36 needs the player's point inside the box as well as a dash. Type 37 pushes back
        // by the same 2000 on any hit while dashing.
        if (Game.player.isDashing()) {
          if (hitBox.contains(Game.player.getX(), Game.player.getY())) {
            Game.player.addSpeedX(2000);
          }
        }
        break;
      case 37:
        if (Game.player.isDashing()) 
          Game.player.addSpeedX(-2000);
        break;
      case 38:
        return;
	case 34:
        // Entering the box pauses the player and plays sound 2 once. Staying inside does nothing
        // more, and leaving then re-entering fires again. Types 35, 17 and 18 latch the same way.
        if (hitBox.contains(Game.player.getX(), Game.player.getY())) {
          if (!triggered) {
            Game.player.pause();
            SoundManager.getInstance().playSeNow(2);
            triggered = true;
          }
        }
        else {
          triggered = false;
        }
        break;
      case 35:
        if (hitBox.contains(Game.player.getX(), Game.player.getY())) {
          if (!triggered) {
            Game.player.resume();
            triggered = true;
          }
        }
        else {
          triggered = false;
        }
        break;
      case 90:
        // Applies only to a player whose point is inside the box and whose airState is 1. It adds
        // a vertical speed and sets state 29.
        if ((hitBox.contains(Game.player.getX(), Game.player.getY())) && (Game.player.airState == 1)) {
          Game.player.airState = 1;
          // A height above leftBound adds that height plus rightBound, that is height minus two
          // tiles. Any other height adds leftBound itself.
          if (Game.player.getHeight() > leftBound)
            Game.player.addSpeedY(Game.player.getHeight() + rightBound);
          else
            Game.player.addSpeedY(leftBound);
          Game.player.state = 29;
        }
        break;
      case 17:
        if (hitBox.contains(Game.player.getX(), Game.player.getY())) {
          if (!triggered) {
            Game.player.setCollisionLayer(0);
            triggered = true;
          }
        }
        else {
          triggered = false;
        }
        break;
      case 18:
        if (hitBox.contains(Game.player.getX(), Game.player.getY())) {
          if (!triggered) {
            Game.player.setCollisionLayer(1);
            triggered = true;
          }
        }
        else {
          triggered = false;
        }
        break;
      case 65:
        // The rectangle starts at the gimmick's position and extends variant across and direction
        // down. Both values also go to collideBox separately, and a true result latches triggered
        // so this fires once.
        if ((!triggered) && (Game.player.collideBox(new Rect2(posX, posY, posX + variant, posY + direction), variant, direction, this))) {
          triggered = true;
        }
        break;
      case 66:
        if (enabled) {
          // While enabled, the player is held 256 units to the left of posX.
          Game.player.posX = posX - 256;
        }
        break;
      case 70:
        if ((!triggered) && (hitBox.contains(Game.player.getX(), Game.player.getY()))) {
          // Variant 0 turns the player to face right, any other variant to face left. It does this
          // once per latch.
          Game.player.setFacingRight(variant == 0);
          triggered = true;
        }
        break;
      case 71:
        Game.player.airState = 1;
        // Variants 2 and 4 push left and the others right. Variants 1 and 2 push with -1400
        // vertically and the others with +1400. For example, variant 4 gives (-800, +1400).
        Game.player.addSpeedX((variant == 2) || (variant == 4) ? -800 : 800);
        Game.player.addSpeedY((variant == 1) || (variant == 2) ? -1400 : 1400);
        // A negative product means the speed and the player's width or height have opposite signs.
        // In that case the speed is zeroed.
        if (Game.player.speedX * Game.player.getWidth() < 0) {
          Game.player.speedX = 0;
        }
        if (Game.player.speedY * Game.player.getHeight() < 0) {
          Game.player.speedY = 0;
          // When the vertical speed is zeroed, the player is also placed at the box's vertical
          // centre, top + height/2.
          Game.player.posY = hitBox.top + (hitBox.height() >> 1);
        }
        break;
      case 96:
        // Type 96 only sets the player's state to 4.
        Game.player.state = 4;
	break;
      }
  }

  /* --- Hit box adjustment --- */
  @Override
  public void adjustHitBox(int x, int y) {
    switch (type) {
      case 66:
      // A 1536-wide, 64-high strip that starts 1024 left of x and ends 512 right of it.
      hitBox.setBounds(x - 1024, y, 1536, 64);
      break;
      case 20:
      // This makes a 1280-wide box centred on the gimmick: x + width/2 - 640.
      hitBox.setBounds(x + (width >> 1) - 640, y, 1280, height);
      break;
      case 70:
      hitBox.setBounds(x, y, width, height);
      break;
      case 73:
      // Uses posX and posY rather than the arguments. The result is a 512 by 512 square whose
      // bottom edge lies on posY.
      hitBox.setBounds(posX, posY - 512, 512, 512);
    }
  }

  /* --- Pushed by collision --- */
  @Override
  public void onPlayerTouch(Actor player, int collisionCode) {
    // Acts on Game.player without checking which actor touched. Types 66 and 70 repeat their
    // onPlayerHit effects, and 73 freezes the player while enabled.
    switch (type) {
      case 73:
        if (enabled)
          Game.player.freezePlayer();
	break;
      case 66:
        if (enabled) {
          Game.player.posX = posX - 256;
        }
	break;
      case 70:
        if ((!triggered) && (hitBox.contains(Game.player.getX(), Game.player.getY()))) {
          Game.player.setFacingRight(variant == 0);
          triggered = true;
        }
	break;
      case 65:
        // Unlike onPlayerHit, the rectangle's vertical extent is direction only when its absolute
        // value is above 1. Otherwise the rectangle has zero height.
        if ((!triggered) && (Game.player.collideBox(new Rect2(posX, posY, posX + variant, posY + (Math.abs(direction) > 1 ? direction : 0)), variant, direction, this))) {
          triggered = true;
        }
	break;
    }
  }

  @Override
  public void resetTrigger() {
    // Clears the latch for every type that sets it; for all other types triggered is left as is.
    switch (type) {
      case 17:
      case 18:
      case 34:
      case 35:
      case 65:
      case 70:
        triggered = false;
    }
  }

  @Override
  public void onDestroy() { }
} /* Generic gimmick */
