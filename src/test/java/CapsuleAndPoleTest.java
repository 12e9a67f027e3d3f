/*
 * Runs stage 4 through MapView.update to check that a fallen capsule ends the act only once the
 * player lands on its top button. It also checks that both pole types, 42 and 44, let a grabbed
 * player go within five updates.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import javax.microedition.lcdui.Graphics;

public class CapsuleAndPoleTest {

	@Test
	public void theActEndWaitsUntilThePlayerLandsOnTheButtonOfTheLandedCapsule() {
		Emulator.start();
		MapView.stage = 4;
		while (MapView.loadStep < 3) {
			MapView.update();
		}
		Game.player.reset(9300 << 6, 1136 << 6);
		for (int i = 0; i < 30; i++) {
			MapView.update();
		}
		// Where boss 5 leaves it: above the middle of the view, falling to the floor.
		GridPoint view = MapView.getCamera();
		CageGimmick cage = new CageGimmick(view.x + (MapView.viewWidth >> 1) << 6, view.y << 6);
		Game.addEntity(cage, view.x + (MapView.viewWidth >> 1), view.y);
		for (int i = 0; i < 150; i++) {
			MapView.update();
		}
		// After 150 frames the capsule is in state 1, and the stage is unchanged while the button
		// is untouched.
		assertEquals(1, cage.state);
		assertEquals(4, MapView.stage);

		// A jump that comes down on the button from above opens the capsule and ends the act.
		CapsuleButton button = cage.topButton;
		// Places the player 32 px (2048) above the button top, so it falls onto the button from
		// above.
		Game.player.reset(cage.posX, button.hitBox.top - 2048);
		for (int i = 0; i < 100 && MapView.stage == 4; i++) {
			MapView.update();
		}
		assertTrue(button.triggered);
		// Stage 1 after stage 4 shows the act has moved on.
		assertEquals(1, MapView.stage);
	}

	@Test
	public void aPoleOrBarLetsThePlayerGo() {
		Emulator.start();
		Game.player = new Actor();
		Graphics c = Image.createImage(320, 240).getGraphics();
		int[] types = { 42, 44 };
		for (int t = 0; t < types.length; t++) {
			Game.player.reset(100 << 6, 100 << 6);
			PoalGimmick pole = (PoalGimmick) Gimmick.create(types[t], 100, 80, 0, 0, 2, 2);
			pole.onPlayerHit(Game.player, 4);
			assertTrue(Game.player.grabbing);
			for (int i = 0; i < 5; i++) {
				pole.update();
				pole.draw(c);
				Game.frameCounter++;
			}
			assertFalse(Game.player.grabbing);
		}
	}
}
